/*
 * Holds the binding's root view for the single calories-and-notes row, without keeping the binding
 * itself.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.databinding.ItemNutritionPlanCaloriesNotesBinding

class PlanCaloriesAndNotesViewHolder(binding: ItemNutritionPlanCaloriesNotesBinding) :
    RecyclerView.ViewHolder(binding.root)
