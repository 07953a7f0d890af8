/*
 * Holds the two-button row and connects each button to its callback.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_nutrition_plan_add_buttons_section.view.*

class ButtonsSectionViewHolder(
    view: View,
    private val onAlternativeClicked: () -> Unit,
    private val onAdditionalClicked: () -> Unit
) : RecyclerView.ViewHolder(view) {

    // The listeners are wired once here rather than on bind, since the row carries no per-item
    // data and the callbacks do not change.
    init {
        itemView.apply {
            alternativeBtn.setOnClickListener {
                onAlternativeClicked()
            }

            additionalBtn.setOnClickListener {
                onAdditionalClicked()
            }
        }
    }
}
