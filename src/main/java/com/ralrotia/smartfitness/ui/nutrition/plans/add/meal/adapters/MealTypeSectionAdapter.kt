/*
 * Provides a single row showing the chosen meal type. The row's holder gets the click callback,
 * and changing type rebinds that row.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealType

class MealTypeSectionAdapter(
    private val onClicked: () -> Unit
) : RecyclerView.Adapter<MealTypeSectionViewHolder>() {
    /**
     * This is null until a type is set. The setter calls notifyItemChanged(0), which makes
     * RecyclerView call onBindViewHolder again with the new value.
     */
    var type : MealType? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealTypeSectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_nutrition_plan_add_meal_type_section, parent, false)
        return MealTypeSectionViewHolder(
            view = view,
            onClicked = onClicked
        )
    }

    override fun onBindViewHolder(holder: MealTypeSectionViewHolder, position: Int) {
        holder.bind(type)
    }

    override fun getItemCount() = 1
}
