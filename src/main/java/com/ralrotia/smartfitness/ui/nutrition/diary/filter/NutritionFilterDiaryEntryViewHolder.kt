/*
 * Shows one diary entry as a row with its date, its records in a nested list, its total calories
 * and an editable note, and reports note edits through onNotesChanged. RecyclerView reuses a
 * holder for different entries, so bind has to detach the previous entry's text watcher before
 * setting the new note. Otherwise setText would be reported as an edit of the old entry, and
 * watchers would pile up on the field.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryRecordsAdapter
import kotlinx.android.synthetic.main.item_nutrition_diary_filter.view.*

class NutritionFilterDiaryEntryViewHolder(
    itemView: View,
    private val onImageClicked: ((DiaryRecord) -> Unit)? = null,
    private val onNotesChanged: ((DiaryEntry, String) -> Unit)
) : RecyclerView.ViewHolder(itemView) {

    // The nested adapter is created once per holder, when the init block reads it, and is then
    // reused for every entry bound to this holder.
    private val recordsAdapter by lazy { NutritionDiaryRecordsAdapter(onImageClicked = onImageClicked) }
    // Holds the watcher attached for the currently bound entry, and stays null until the first
    // bind.
    private var notesWatcher: TextWatcher? = null
    init {
        itemView.diaryRecordsView.adapter = recordsAdapter
    }

    fun bind(entry: DiaryEntry) {
        itemView.dateView.text = entry.date.toLongString()
        // Because the adapter is reused, the new records are diffed against the previous entry's
        // list.
        recordsAdapter.submitList(entry.diaryRecords)
        itemView.totalCaloriesValue.text = entry.totalCalories.toString()
        // Drop the watcher of the previously bound entry before changing the text
        notesWatcher?.let { itemView.notesEdt.removeTextChangedListener(it) }
        // No watcher is attached at this point, so loading the stored note is not reported as an
        // edit.
        itemView.notesEdt.setText(entry.note)
        val watcher = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Fires on every change with the full current text, tagged with the entry captured
                // when this row was bound.
                onNotesChanged.invoke(entry, p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        }
        notesWatcher = watcher
        itemView.notesEdt.addTextChangedListener(watcher)
    }

}
