/*
 * Lets a list adapter diff nutrition facts. Items with the same id are the same row, and any
 * difference in equality makes that row rebind.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts

object NutritionFactsDiffCallback : DiffUtil.ItemCallback<NutritionFacts>() {
    override fun areItemsTheSame(oldItem: NutritionFacts, newItem: NutritionFacts): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NutritionFacts, newItem: NutritionFacts): Boolean = oldItem == newItem
}
