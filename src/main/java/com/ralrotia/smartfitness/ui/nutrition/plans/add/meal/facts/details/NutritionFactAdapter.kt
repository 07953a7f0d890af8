/*
 * RecyclerView adapter for the fact list. ListAdapter diffs each submitted list with
 * NutritionFactDiffCallback. Every holder gets the same icon, bold-value and click settings, so
 * these apply to all rows alike.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.ralrotia.smartfitness.R

class NutritionFactAdapter(
        private val showIcons: Boolean = false,
        private val boldValues: Boolean = false,
        private val onFactClicked: (Fact) -> Unit
) : ListAdapter<Fact, NutritionFactViewHolder>(NutritionFactDiffCallback){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NutritionFactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nutrition_fact, parent, false)
        return NutritionFactViewHolder(view, showIcons, boldValues, onFactClicked)
    }

    override fun onBindViewHolder(holder: NutritionFactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
