package com.ralrotia.smartfitness.ui.common.drag_and_drop

import androidx.recyclerview.widget.RecyclerView

/**
 *    Interface to implement in parent RecyclerView adapter when using drag and drop on the adapter and not a holder
 */
interface StartDragListener {
    /**
     * Lets a holder hand its drag start to the parent adapter's touch helper.
     */
    fun requestDrag(viewHolder: RecyclerView.ViewHolder)
}
