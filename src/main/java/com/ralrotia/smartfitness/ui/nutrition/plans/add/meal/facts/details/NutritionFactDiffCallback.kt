/*
 * Facts count as the same row when their name resources match. Contents compare by data class
 * equality, so a changed value rebinds the row.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import androidx.recyclerview.widget.DiffUtil

object NutritionFactDiffCallback : DiffUtil.ItemCallback<Fact>() {
    override fun areItemsTheSame(oldItem: Fact, newItem: Fact): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: Fact, newItem: Fact): Boolean {
        return oldItem == newItem
    }
}
