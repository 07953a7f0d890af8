/*
 * Shows the meal entries being added as a diffed list. Each row is inflated from the add-meal
 * entry layout and handed the three callbacks. Binding passes the current item to the view holder,
 * which does all display and editing.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryDiffCallback

/**
 * The delete callback is optional; when it is null, tapping a row's delete button does nothing.
 */
class AddMealEntriesSectionAdapter(
    private val onEntryClick: (MealEntry, Int) -> Unit,
    private val onImageClick: (MealEntry) -> Unit,
    private val onDeleteClick: ((MealEntry) -> Unit)? = null
) : ListAdapter<MealEntry, AddMealEntriesViewHolder>(MealEntryDiffCallback){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMealEntriesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_nutrition_plan_add_meal_entry, parent, false)
        return AddMealEntriesViewHolder(view, onEntryClick, onImageClick, onDeleteClick)
    }

    override fun onBindViewHolder(holder: AddMealEntriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
