/*
 * Provides a single fixed row holding two buttons and forwards their taps to the two callbacks
 * given at construction.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class ButtonsSectionAdapter(
    private val onAlternativeClicked: () -> Unit,
    private val onAdditionalClicked: () -> Unit
) : RecyclerView.Adapter<ButtonsSectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonsSectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_nutrition_plan_add_buttons_section, parent, false)
        return ButtonsSectionViewHolder(view, onAlternativeClicked, onAdditionalClicked)
    }

    override fun getItemCount() = 1

    /**
     * There is nothing to bind, because the row shows no item data and its click listeners are set
     * once when the view holder is created.
     */
    override fun onBindViewHolder(holder: ButtonsSectionViewHolder, position: Int) {
        // no op
    }
}
