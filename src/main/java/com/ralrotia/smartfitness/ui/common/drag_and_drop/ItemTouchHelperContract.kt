package com.ralrotia.smartfitness.ui.common.drag_and_drop

import androidx.recyclerview.widget.RecyclerView

/**
 *    Interface implemented by RecyclerView adapter for drag and drop feature
 */
interface ItemTouchHelperContract {
    /**
     * Called for each step of a drag, so positions change between calls.
     */
    fun onRowMoved(fromPosition: Int, toPosition: Int)

    fun onRowSelected(viewHolder: RecyclerView.ViewHolder)

    fun onRowClear(viewHolder: RecyclerView.ViewHolder)

    /**
     * Both checks default to true; override to restrict which rows may swap or accept a drop.
     */
    fun canMove(fromPosition: Int, toPosition: Int) = true

    fun canDropOver(fromPosition: Int, toPosition: Int) = true
}
