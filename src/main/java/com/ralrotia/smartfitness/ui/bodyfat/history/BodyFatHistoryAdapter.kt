/*
 * Shows a paged list of BodyFatHistoryItem rows, each inflated from item_body_fat_history and
 * bound by BodyFatViewHolder. Binding hands each holder the current mode and the click and delete
 * callbacks. Diffing between pages is done by BodyFatHistoryItemCallback. getItemViewType gives 1
 * to a row whose month differs from the row above it and 0 otherwise.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.month

class BodyFatHistoryAdapter(
    private val onClick: (BodyFatHistoryItem) -> Unit,
    private val onDelete: (BodyFatHistoryItem) -> Unit
) : PagingDataAdapter<BodyFatHistoryItem, BodyFatViewHolder>(BodyFatHistoryItemCallback()) {
    /**
     * Every bound row depends on mode, so the setter redraws the whole list instead of just the
     * changed items.
     */
    var mode: BodyFatHistoryViewModel.Mode = BodyFatHistoryViewModel.Mode.NORMAL
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BodyFatViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.item_body_fat_history, parent, false)
        return BodyFatViewHolder(view)
    }

    override fun onBindViewHolder(holder: BodyFatViewHolder, position: Int) {
        // Throws if Paging supplies a null placeholder for this position.
        holder.bind(checkNotNull(getItem(position)), mode, onClick, onDelete)
    }

    override fun getItemViewType(position: Int): Int {
        // The first row has no predecessor, so it always starts a group.
        if (position == 0) return 1

        // For example, two neighbouring items whose dates give equal month() values make type 0.
        // Both items must be loaded, or requireNotNull throws.
        val currentDate = requireNotNull(getItem(position)).date.month()
        val previousDate = requireNotNull(getItem(position - 1)).date.month()
        return if (currentDate == previousDate) 0 else 1
    }
}
