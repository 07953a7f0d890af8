/*
 * DiffUtil pairs old and new rows with areItemsTheSame by id. For each pair, areContentsTheSame
 * uses BodyFatHistoryItem's equals to decide whether the row must be rebound.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same record when their ids match; a row is redrawn when any of its data changed.
 */
class BodyFatHistoryItemCallback : DiffUtil.ItemCallback<BodyFatHistoryItem>() {

    override fun areItemsTheSame(oldItem: BodyFatHistoryItem, newItem: BodyFatHistoryItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BodyFatHistoryItem, newItem: BodyFatHistoryItem): Boolean =
        oldItem == newItem
}
