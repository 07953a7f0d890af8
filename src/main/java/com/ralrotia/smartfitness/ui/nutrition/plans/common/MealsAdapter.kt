/*
 * Feeds meals into MealViewHolder rows and supports reordering them by dragging only when
 * onEntryMoved is given. In that case onAttachedToRecyclerView wraps this adapter in
 * ItemMoveCallback inside an ItemTouchHelper. A holder's long press reaches requestDrag, and each
 * move lands in onRowMoved, which reports the move and swaps the two models. Without onEntryMoved
 * no helper exists, the handles are hidden and requestDrag does nothing.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import java.util.Collections

class MealsAdapter(
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
    private val onEntryMoved: ((Int, Int) -> Unit)? = null
) :
    CustomRecyclerViewAdapter<Meal, MealViewHolder>(), ItemTouchHelperContract, StartDragListener {

    /**
     * This stays null until the adapter is attached to a RecyclerView while onEntryMoved is set.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    fun update(list: List<Meal>) { models = list }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealViewHolder {
        // Drag handles are shown only when a move callback exists.
        return MealViewHolder(
            view = LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_nutrition_plan_meal, parent, false),
            onNotesEdited = onNotesEdited,
            onImageClicked = onImageClicked,
            movable = onEntryMoved != null
        )
    }

    override fun onBindViewHolder(holder: MealViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        onEntryMoved?.let{
            itemTouchHelper = ItemTouchHelper(ItemMoveCallback(this)).apply {
                attachToRecyclerView(recyclerView)
            }
        }
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // For example, dragging row 2 onto row 1 reports (2, 1) to onEntryMoved before the local
        // swap, then swaps models 2 and 1 and animates the move.
        if (fromPosition >= 0 && toPosition < itemCount) {
            onEntryMoved?.invoke(fromPosition, toPosition)
            Collections.swap(models, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
    }

    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }
}
