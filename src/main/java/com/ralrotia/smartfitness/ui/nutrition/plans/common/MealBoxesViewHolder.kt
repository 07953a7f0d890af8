/*
 * Binds one meal box: its 1-based order number, its title, optional delete and edit buttons, and a
 * nested list of its meals. The nested adapter is created once per holder and refreshed on each
 * bind. A long press on the box asks the owning MealBoxesAdapter to start a drag.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.model.nutrition.plans.MealBox
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import kotlinx.android.synthetic.main.item_nutrition_plan_meal_box.view.*

class MealBoxesViewHolder(
    view: View,
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
    private val onEntryMoved: ((Int, Int, Int) -> Unit)? = null,
    private val onDeleteClicked: ((Int) -> Unit)? = null,
    private val onEditClicked: ((Int) -> Unit)? = null,
) : RecyclerView.ViewHolder(view) {

    // Entry moves are reported with this box's adapter position, read when the move happens so it
    // stays correct after boxes are reordered.
    private val mealAdapter by lazy {
        MealsAdapter(
            onNotesEdited,
            onImageClicked,
            onEntryMoved?.let {
                { fromPosition: Int, toPosition: Int ->
                    it(bindingAdapterPosition, fromPosition, toPosition)
                }
            }
        )
    }

    fun bind(mealBox: MealBox) {
        updatePosition()

        itemView.title.text = mealBox.title

        // Delete is shown only when a delete callback exists, and edit is hidden in the same way.
        itemView.deleteBtn.isVisible = onDeleteClicked != null
        itemView.deleteBtn.setOnClickListener {
            onDeleteClicked?.invoke(bindingAdapterPosition)
        }

        itemView.editBtn.isGone = onEditClicked == null
        itemView.editBtn.setOnClickListener {
            onEditClicked?.invoke(bindingAdapterPosition)
        }

        mealAdapter.update(mealBox.meals)
    }

    fun updatePosition() {
        // Position 0 is shown as 1.
        itemView.order.text = "${bindingAdapterPosition + 1}"
    }

    fun collapse() {
        itemView.expandableContainer.collapse()
    }

    fun expand() {
        itemView.expandableContainer.expand()
    }

    init {
        // Consumes the long press. The cast requires this holder to be bound by a
        // MealBoxesAdapter.
        itemView.setOnLongClickListener {
            (bindingAdapter as MealBoxesAdapter).requestDrag(this)
            return@setOnLongClickListener true
        }

        itemView.meals.adapter = mealAdapter
    }

}
