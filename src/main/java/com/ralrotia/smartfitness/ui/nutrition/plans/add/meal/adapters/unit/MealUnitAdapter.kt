/*
 * Lists every entry of the fixed UNITS list as an inflated row and passes the tapped unit to
 * onSelect.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R

class MealUnitAdapter(private val onSelect: (MealUnit) -> Unit) :
    RecyclerView.Adapter<MealUnitViewHolder>() {

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches rows itself;
     * every holder gets the same onSelect callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealUnitViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_nutrition_plan_meal_unit, parent, false)
        return MealUnitViewHolder(view, onSelect)
    }

    override fun getItemCount(): Int = UNITS.size

    override fun onBindViewHolder(holder: MealUnitViewHolder, position: Int) {
        holder.bind(UNITS[position])
    }
}
