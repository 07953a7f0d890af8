/*
 * Lets a list adapter's diff find inserted, removed and moved diary records by id. A row is
 * rebound only when the record's equality check reports a change.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord

/**
 * Records are the same item when their ids match and unchanged when all their values match.
 */
object DiaryRecordDiffCallback : DiffUtil.ItemCallback<DiaryRecord>() {
    override fun areItemsTheSame(oldItem: DiaryRecord, newItem: DiaryRecord): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DiaryRecord, newItem: DiaryRecord): Boolean = oldItem == newItem
}
