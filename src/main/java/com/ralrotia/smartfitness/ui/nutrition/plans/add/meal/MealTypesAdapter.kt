/*
 * Binds a list of MealType to item views, diffs list updates with MealTypeDiffCallback, and hands
 * onSelect to each holder.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealType

class MealTypesAdapter(
    private val onSelect: (MealType) -> Unit
): ListAdapter<MealType, NutritionMealTypeViewHolder>(MealTypeDiffCallback) {

    companion object {
        const val OTHER_ITEMS = 0
        const val LAST_ITEM = 1
    }

    /**
     * Every view type uses the same layout; the type only drives span size in the dialog's grid.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NutritionMealTypeViewHolder =
        NutritionMealTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_nutrition_plan_add_meal_type, parent, false), onSelect)

    override fun onBindViewHolder(holder: NutritionMealTypeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Marks position itemCount - 1 as LAST_ITEM, so with 3 items that is position 2.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == itemCount - 1) LAST_ITEM else OTHER_ITEMS
}
