/*
 * Shows WeekDaysItem entries as chips inflated from weekdays_list_item, each bound by
 * WeekDaysViewHolder. onClick receives the tapped item with its position. Replacing items does not
 * notify the adapter, so the caller must refresh it.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class WeekDaysAdapter(
    private val onClick: (item: WeekDaysItem, adp: Int) -> Unit,
    private val onDelete: (item: WeekDaysItem) -> Unit
) :
    RecyclerView.Adapter<WeekDaysViewHolder>() {
    var items = emptyList<WeekDaysItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekDaysViewHolder =
        WeekDaysViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.weekdays_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: WeekDaysViewHolder, position: Int) {
        holder.bind(items[position], onClick, onDelete)
    }

    override fun getItemCount(): Int = items.size
}
