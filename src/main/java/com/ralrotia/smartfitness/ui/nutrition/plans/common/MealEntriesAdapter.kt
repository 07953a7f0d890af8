/*
 * Lists the entries of one meal and diffs each submitted list with MealEntryDiffCallback, so only
 * changed rows are rebound. Every holder it creates gets the same notes and image callbacks, and
 * each bind passes in the entry at that position.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryDiffCallback

class MealEntriesAdapter(
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
) : ListAdapter<MealEntry, MealEntriesViewHolder>(MealEntryDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealEntriesViewHolder {
        return MealEntriesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_nutrition_plan_meal_entry, parent, false
            ),
            onNotesEdited,
            onImageClicked
        )
    }

    override fun onBindViewHolder(holder: MealEntriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
