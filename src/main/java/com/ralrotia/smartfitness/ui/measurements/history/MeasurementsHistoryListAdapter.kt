/*
 * Supplies rows for a list of measurement history items, inflating item_measurements_history for
 * each row and leaving display and input handling to MeasurementViewHolder.bind. Each bind
 * receives the item, the current mode and the three callbacks, so changing mode changes how every
 * row behaves.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class MeasurementsHistoryListAdapter(private val onClick: (MeasurementHistoryListItem) -> Unit,
                                     private val onCheck: (MeasurementHistoryListItem, viewId: Int, isChecked: Boolean) -> Unit,
                                     private val onDelete: (MeasurementHistoryListItem) -> Unit) :
    RecyclerView.Adapter<MeasurementViewHolder>() {

    var items: List<MeasurementHistoryListItem> = emptyList()

    var mode = MeasurementsHistoryViewModel.Mode.NORMAL
        set(value) {
            field = value
            // A mode change can affect every visible row, so the whole list is rebound rather than
            // single items.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_measurements_history, parent, false)
        return MeasurementViewHolder(view)
    }

    override fun onBindViewHolder(holder: MeasurementViewHolder, position: Int) {
        holder.bind(items[position], mode, onClick, onCheck, onDelete)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A measurement without an id maps to 0.
     */
    override fun getItemId(position: Int): Long = items[position].measurement.id?.toLong() ?: 0L

}
