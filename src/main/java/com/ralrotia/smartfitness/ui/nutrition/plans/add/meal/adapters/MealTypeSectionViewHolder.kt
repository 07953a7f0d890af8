/*
 * Shows a meal type in a tappable row; a tap runs the supplied callback, which is not told which
 * type the row holds.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealType

class MealTypeSectionViewHolder(private val view: View, private val onClicked: () -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bind(type: MealType?) {
        view.apply {
            setOnClickListener { onClicked() }
            // A null type sets null text, so the row shows an empty value.
            findViewById<TextView>(R.id.typeValue).text = type?.description
        }
    }
}
