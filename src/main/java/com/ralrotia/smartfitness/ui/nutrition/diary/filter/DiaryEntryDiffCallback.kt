package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry

/**
 * Entries are matched by their day, since the filter lists one entry per day.
 */
object DiaryEntryDiffCallback : DiffUtil.ItemCallback<DiaryEntry>() {
    override fun areItemsTheSame(oldItem: DiaryEntry, newItem: DiaryEntry): Boolean = oldItem.date == newItem.date

    override fun areContentsTheSame(oldItem: DiaryEntry, newItem: DiaryEntry): Boolean = oldItem == newItem
}
