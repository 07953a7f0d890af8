/*
 * Turns a list of diary entries into rows for the nutrition diary filter screen. Each row is
 * inflated from item_nutrition_diary_filter and gets a view holder that carries both callbacks.
 * Binding hands the entry at a position to that holder, and list updates are diffed through
 * ListAdapter using DiaryEntryDiffCallback.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord

class NutritionFilterDiaryEntryAdapter(private val onImageClicked: ((DiaryRecord) -> Unit)? = null, private val onNotesChanged: ((DiaryEntry, String) -> Unit)) :
    ListAdapter<DiaryEntry, NutritionFilterDiaryEntryViewHolder>(DiaryEntryDiffCallback) {

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NutritionFilterDiaryEntryViewHolder =
        NutritionFilterDiaryEntryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_nutrition_diary_filter,
                    parent,
                    false
                ),
            onImageClicked,
            onNotesChanged
        )

    override fun onBindViewHolder(holder: NutritionFilterDiaryEntryViewHolder, position: Int) = holder.bind(getItem(position))

}
