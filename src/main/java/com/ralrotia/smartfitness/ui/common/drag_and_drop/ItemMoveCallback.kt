/*
 * Adapts ItemTouchHelper's drag callbacks to ItemTouchHelperContract. canDropOver and onMove ask
 * the contract before a row moves, and successful moves are reported through onRowMoved.
 * onSelectedChanged and clearView tell the contract when a drag starts and ends, so it can react
 * to both.
 */
package com.ralrotia.smartfitness.ui.common.drag_and_drop

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-and-drop callback for lists that implement ItemTouchHelperContract: rows are moved up and
 * down when the contract allows it, and swiping is off. Long press does not start a drag; the
 * adapters start it themselves (from a drag handle).
 */
class ItemMoveCallback(private val contract: ItemTouchHelperContract) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * Only the vertical drag directions are allowed; the swipe flags are 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = contract.canDropOver(current.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A row that is being removed or not yet laid out has NO_POSITION, and such a move is
        // refused.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        if (!contract.canMove(from, to)) return false
        contract.onRowMoved(from, to)
        // Returning true tells ItemTouchHelper the move happened, so the drag continues from the
        // new position.
        return true
    }

    /**
     * Left empty because swipe flags are 0 and swiping is disabled.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // At drag start the state is DRAG and a holder is given. On release the state is IDLE and
        // the holder is null, which is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            contract.onRowSelected(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Called after the base has reset the row's view at the end of the drag, so onRowClear
        // sees the row in its final state.
        contract.onRowClear(viewHolder)
    }
}
