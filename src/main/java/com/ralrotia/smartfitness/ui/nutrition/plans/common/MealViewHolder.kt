/*
 * Shows one meal as a collapsible row whose title joins its entries' descriptions and whose
 * expandable area lists the entries through a nested adapter. A row click toggles the area and
 * re-rotates the arrow, and a long press on the handle asks the owning MealsAdapter to start a
 * drag.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import kotlinx.android.synthetic.main.item_nutrition_plan_meal.view.*

class MealViewHolder(
    view: View,
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
    private val movable: Boolean
) : RecyclerView.ViewHolder(view) {

    // The init block reads this straight away, so the adapter exists before any bind.
    private val mealEntriesAdapter by lazy {
        MealEntriesAdapter(
            onNotesEdited,
            onImageClicked
        )
    }

    init {
        itemView.mealEntries.adapter = mealEntriesAdapter
        updateExpandedButton()

        itemView.setOnClickListener {
            itemView.expandableContainer.toggle()
            updateExpandedButton()
        }

        // This cast assumes the holder is bound by a MealsAdapter, and returning true consumes the
        // long press.
        itemView.dragAndDropBtn.setOnLongClickListener {
            (bindingAdapter as MealsAdapter).requestDrag(this)
            true
        }

        itemView.dragAndDropBtn.visibility = if (movable) View.VISIBLE else View.GONE
    }

    fun bind(meal: Meal) {
        // A null description becomes an empty part, so entries "Oats" and null give "Oats / ".
        itemView.name.text =
            meal.allEntries.joinToString(" / ") { it.nutritionFacts?.description ?: "" }
        mealEntriesAdapter.submitList(meal.allEntries)
    }

    private fun updateExpandedButton() {
        itemView.apply {
            if (expandableContainer.isExpanded) {
                expandBtn.rotation = 90f
            } else {
                // When collapsed, the arrow is at 180 degrees if LocaleManager.isIw() is true and
                // at 0 otherwise.
                expandBtn.rotation = if (LocaleManager.isIw()) 180f else 0f
            }
        }
    }
}
