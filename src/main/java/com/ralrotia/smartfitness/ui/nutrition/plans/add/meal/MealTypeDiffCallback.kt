/*
 * Lets a list adapter diff meal types. Rows are matched by id and rebound only when the equality
 * check of the two MealType values fails.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.nutrition.plans.MealType

object MealTypeDiffCallback : DiffUtil.ItemCallback<MealType>() {
    override fun areItemsTheSame(oldItem: MealType, newItem: MealType): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MealType, newItem: MealType): Boolean = oldItem == newItem
}
