/*
 * Binds weight history entries to rows inflated from weight_history_list_item, handing each
 * WeightViewHolder its item, the shared mode and five callbacks that report clicks, updates,
 * expansion, closing and deletion back to the owner.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.weight.history.WeightHistoryViewModel.Mode
import com.ralrotia.smartfitness.ui.weight.history.WeightHistoryViewModel.Mode.NORMAL

class WeightHistoryAdapter(
    private val onClick: (item: WeightHistoryListItem) -> Unit,
    private val onUpdate: (item: WeightHistoryListItem, position: Int) -> Unit,
    private val onExpand: (item: WeightHistoryListItem, position: Int) -> Unit,
    private val onClose: (item: WeightHistoryListItem, position: Int) -> Unit,
    private val onDelete: (item: WeightHistoryListItem) -> Unit,
    private val targetWeight: Float
) : RecyclerView.Adapter<WeightViewHolder>() {

    /**
     * Assigning items does not notify the adapter, so the caller must trigger a refresh after
     * replacing the list.
     */
    var items: List<WeightHistoryListItem> = emptyList()
    var mode: Mode = NORMAL
        set(value) {
            field = value
            // Mode is passed to every row's bind, so all rows are rebound at once.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.weight_history_list_item, parent, false)
        return WeightViewHolder(
            v,
            targetWeight
        )
    }

    override fun onBindViewHolder(holder: WeightViewHolder, position: Int) {
        holder.bind(
            item = items[position],
            mode = mode,
            onClick = onClick,
            onUpdate = onUpdate,
            onExpand = onExpand,
            onClose = onClose,
            onDelete = onDelete
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // An item with a null id maps to 0, so several such items share one id; ids are only used
        // when stable ids are enabled.
        return items[position].id?.toLong() ?: 0L
    }
}
