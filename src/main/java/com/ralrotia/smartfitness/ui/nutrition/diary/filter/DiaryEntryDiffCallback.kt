/*
 * Diffs the filter's diary entries by date, treating two entries as unchanged when they differ
 * only in their note. For example, an entry whose sole change is a longer note compares equal, and
 * its row is not rebound.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry

/**
 * Entries are matched by their day, since the filter lists one entry per day.
 */
object DiaryEntryDiffCallback : DiffUtil.ItemCallback<DiaryEntry>() {
    override fun areItemsTheSame(oldItem: DiaryEntry, newItem: DiaryEntry): Boolean = oldItem.date == newItem.date

    // A note differs only when typed in the row's own field, which already shows it: rebinding
    // would reset the text being typed.
    override fun areContentsTheSame(oldItem: DiaryEntry, newItem: DiaryEntry): Boolean = oldItem == newItem.copy(note = oldItem.note)
}
