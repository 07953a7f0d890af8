/*
 * Fills a unit row with its name text and passes the bound unit to onSelect on tap.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R

class MealUnitViewHolder(itemView: View, private val onSelect: (MealUnit) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(type: MealUnit) {
        itemView.apply {
            findViewById<TextView>(R.id.nameView).text = context.getString(type.name)
            // Each bind replaces the listener, so a reused row reports the unit it currently
            // shows.
            setOnClickListener {
                onSelect(type)
            }
        }
    }
}
