/*
 * Shows weight notification items as rows inflated from alarm_list_item. Each row is bound by
 * AlarmsViewHolder with the click and delete callbacks given to the constructor.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem

class AlarmAdapter(
    private val onClick: (item: WeightNotificationItem) -> Unit,
    private val onDelete: (item: WeightNotificationItem) -> Unit
) :
    RecyclerView.Adapter<AlarmsViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a refresh after
     * replacing items.
     */
    var items = emptyList<WeightNotificationItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmsViewHolder =
        AlarmsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.alarm_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: AlarmsViewHolder, position: Int) {
        holder.bind(items[position], onClick, onDelete)
    }

    override fun getItemCount(): Int = items.size
    /**
     * A null id maps to 0, so every item without an id shares the id 0.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id?.toLong() ?: 0
    }
}
