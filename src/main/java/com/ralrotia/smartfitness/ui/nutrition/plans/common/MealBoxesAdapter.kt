/*
 * Shows meal boxes through MealBoxesViewHolder and, when onBoxMoved is given, lets the user
 * reorder them by drag and drop. A long press calls requestDrag, and the ItemTouchHelper reports
 * each move to onRowMoved. onRowSelected and onRowClear collapse and then re-expand every box by
 * sending partial-bind payloads.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.MealBox
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

class MealBoxesAdapter(
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
    private val onBoxMoved: ((Int, Int) -> Unit)? = null,
    private val onEntryMoved: ((Int, Int, Int) -> Unit)? = null,
    private val onDeleteClicked: ((Int) -> Unit)? = null,
    private val onEditClicked: ((Int) -> Unit)? = null,
) : CustomRecyclerViewAdapter<MealBox, MealBoxesViewHolder>(), ItemTouchHelperContract, StartDragListener {

    /**
     * Payload markers sent through notifyItemRangeChanged and matched in the payload overload of
     * onBindViewHolder.
     */
    companion object {
        const val DRAG_DROP_MODE_ACTIVE = 0x8888
        const val DRAG_DROP_MODE_INACTIVE = 0x7777
        const val ITEM_POSITION_CHANGED = 0x9999
    }

    /**
     * Stays null unless onBoxMoved was given when the adapter was attached, so requestDrag does
     * nothing in that case.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    fun update(list: List<MealBox>) {
        models = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealBoxesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_nutrition_plan_meal_box,
            parent,
            false
        )
        return MealBoxesViewHolder(view, onNotesEdited, onImageClicked, onEntryMoved, onDeleteClicked, onEditClicked)
    }

    override fun onBindViewHolder(holder: MealBoxesViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onBindViewHolder(
        holder: MealBoxesViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read. A known marker updates the holder without a full rebind,
        // an unknown one does nothing, and an empty payload list means a full bind.
        if (payloads.getOrNull(0) != null) {
            when (payloads[0]) {
                ITEM_POSITION_CHANGED -> holder.updatePosition()
                DRAG_DROP_MODE_ACTIVE -> holder.collapse()
                DRAG_DROP_MODE_INACTIVE -> holder.expand()
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (onBoxMoved != null) {
            val callback: ItemTouchHelper.Callback = ItemMoveCallback(this)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(recyclerView)
            this.itemTouchHelper = itemTouchHelper
        }
    }

    /**
     * Out-of-range positions are ignored before the callback or the swap can use them.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < 0 || fromPosition >= models.size || toPosition < 0 || toPosition >= models.size) return
        // The host is told first, with the positions as they were before the swap.
        onBoxMoved?.invoke(fromPosition, toPosition)
        Collections.swap(models, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Refreshes the order number of every box between the two positions. For example, a move
        // from 3 to 1 rebinds positions 1 to 3 with ITEM_POSITION_CHANGED.
        notifyItemRangeChanged(min(fromPosition, toPosition), abs(toPosition - fromPosition) + 1, ITEM_POSITION_CHANGED)
    }

    /**
     * Every box gets the collapse payload when a drag starts, and onRowClear sends the expand
     * payload when it ends.
     */
    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
        notifyItemRangeChanged(0, models.size, DRAG_DROP_MODE_ACTIVE)
    }

    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
        notifyItemRangeChanged(0, models.size, DRAG_DROP_MODE_INACTIVE)
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        // A single box has nothing to swap with, so a drag starts only when there are two or more
        // boxes.
        if (models.size > 1) {
            itemTouchHelper?.startDrag(viewHolder)
        }
    }
}
