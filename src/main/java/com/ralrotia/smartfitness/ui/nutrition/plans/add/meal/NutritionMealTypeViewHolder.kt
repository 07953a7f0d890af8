/*
 * Holds one meal-type cell: bind shows the type's description and reports that same type through
 * onSelect on click.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.nutrition.plans.MealType
import kotlinx.android.synthetic.main.item_nutrition_plan_add_meal_type.view.*

class NutritionMealTypeViewHolder(
    itemView: View,
    private val onSelect: (MealType) -> Unit
): RecyclerView.ViewHolder(itemView) {

    fun bind(type: MealType) {
        with(itemView) {
            nameView.text = type.description
            // Set on each bind, so the lambda captures the type bound now, not one from an earlier
            // position.
            setOnSingleClickListener { onSelect(type) }
        }
    }
}
