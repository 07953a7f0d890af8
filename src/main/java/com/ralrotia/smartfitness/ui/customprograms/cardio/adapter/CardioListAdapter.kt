/*
 * Shows one program's cardio entries of a single type as draggable rows, followed by one
 * controller row with add and multiply buttons. update() rebuilds models from cardioProgram. Each
 * edit, delete, add or multiply first changes cardioProgram, then calls update, onUpdated or both
 * so the list and its owner refresh. During a drag only the models list is reordered. When the
 * drag ends, onRowClear writes the new order back into the program's container. Subclasses supply
 * row holders built on CardioViewHolder.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.common.alert.MultiplyAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import com.ralrotia.smartfitness.ui.customprograms.cardio.edit.CardioEditDialog
import com.ralrotia.smartfitness.ui.customprograms.cardio.model.CardioListItemBaseModel
import com.ralrotia.smartfitness.ui.customprograms.cardio.model.CardioListItemControllerModel
import com.ralrotia.smartfitness.ui.customprograms.cardio.model.CardioListItemModel
import java.util.Collections

abstract class CardioListAdapter<T : Cardio>(
        val cardioProgram: CardioProgram,
        val cardioType: CardioType,
        val fragmentManager: FragmentManager,
        val onUpdated: () -> Unit) : CustomRecyclerViewAdapter<CardioListItemBaseModel,
        RecyclerView.ViewHolder>(), ItemTouchHelperContract, StartDragListener {

    /**
     * Holder for the trailing controller row. Its buttons are wired once at construction, so its
     * layout must contain addNewRowBtn and multiplyBtn.
     */
    protected inner class CardioEditControllerViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        init {
            val itemView = itemView
            itemView.findViewById<Button>(R.id.addNewRowBtn).setOnSingleClickListener {
                onAddNew(itemView.context)
            }
            itemView.findViewById<Button>(R.id.multiplyBtn).setOnSingleClickListener {
                onMultiply(itemView.context)
            }
        }
    }

    /**
     * Base for row holders. bind stores the entry before calling update, so subclass overrides of
     * update can read cardio safely.
     */
    open class CardioViewHolder<T : Cardio>(view: View) : RecyclerView.ViewHolder(view) {
        protected lateinit var cardio: T

        fun bind(cardio: T) {
            this.cardio = cardio
            update()
        }

        open fun applyDragging(isDragging: Boolean) {}

        protected open fun update() {}
    }

    /**
     * Created in onAttachedToRecyclerView, so requestDrag does nothing before the adapter is
     * attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The controller model is always appended last. For example, two entries give three models,
     * and with no entries only the controller row remains.
     */
    fun update() {
        models = cardioProgram.cardiosByType(cardioType).map {
            CardioListItemModel(it)
        } + CardioListItemControllerModel()
    }

    /**
     * The dialog edits a copy, so the program changes only when its callback replaces the entry at
     * index. Because the controller row is last, a row's adapter position equals its index within
     * the type.
     */
    protected fun onEdit(index: Int, cardio: Cardio) {
        val dialog = CardioEditDialog(cardio.copy()) {
            cardioProgram.replace(cardioType, index, it)
            update()
            onUpdated()
        }
        dialog.show(fragmentManager, "CardioActivitiesFragment.CardioEditDialog")
    }

    protected fun onDelete(context: Context, cardio: T) {
        // With a single cardio row, deleting means removing the whole type, so the user must confirm
        // first. This path relies on onUpdated for refreshing and does not call update().
        if (models.filterIsInstance(CardioListItemModel::class.java).size == 1) {
            YesNoAlert(Helper.string(context, R.string.are_you_sure_you_want_to_delete_this_activity))
            { answer ->
                if (answer) {
                    cardioProgram.delete(cardioType)
                    onUpdated()
                }
            }
                .show(fragmentManager, "tag")
        } else {
            cardioProgram.delete(cardioType, cardio)
            update()
            onUpdated()
        }
    }

    private fun applyChanges() {
        // Filtering drops the controller row, so position i here matches slot i of the container.
        val updatedModels = models.filterIsInstance(CardioListItemModel::class.java)
        // Without a container nothing is written, and update is not called.
        val container = cardioProgram.container(cardioType) ?: return
        // Slot i takes the entry now shown at position i. For example, after dragging row 0 below
        // row 1, the first two slots swap.
        for (i in 0 until updatedModels.size) {
            container.cardios[i] = updatedModels[i].cardio
        }
        update()
    }

    internal fun onAddNew(context: Context) {
        val cardios = cardioProgram.cardiosByType(cardioType)
        // Adding the first entry does not call onUpdated, unlike the later branch.
        if (cardios.isEmpty()) {
            cardioProgram.addEmptyActivity(cardioType)
            update()
        } else {
            // A new empty entry is only allowed once the last one has been edited.
            if (!cardios.last().isEdited) {
                Helper.showErrorToast(context, R.string.fill_at_least_one_value)
            } else {
                cardioProgram.addEmptyActivity(cardioType)
                update()
                onUpdated()
            }
        }
    }

    internal fun onMultiply(context: Context) {
        val lastActivity = cardioProgram.lastActivity(cardioType)
        // Multiplying requires an edited last entry. update() is not called here, so the refreshed
        // rows depend on onUpdated.
        if (lastActivity != null && lastActivity.isEdited) {
            val dialog = MultiplyAlert { number ->
                cardioProgram.multiply(cardioType, number)
                onUpdated()
            }
            dialog.show(fragmentManager, "CardioActivitiesFragment.MultiplicationDialog")
        } else {
            Helper.showErrorToast(context, R.string.fill_at_least_one_value)
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Type 0 is a cardio row and 1 is the controller row. Subclasses must create matching holders
     * for these values.
     */
    override fun getItemViewType(position: Int): Int {
        val model = models[position]
        return if (model is CardioListItemModel) {
            0
        } else {
            1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The callback routes selection, move and release events back to canMove, onRowMoved,
        // onRowSelected and onRowClear below.
        val callback = ItemMoveCallback(this as ItemTouchHelperContract)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        if (model is CardioListItemModel) {
            // Controller rows fall through here, because their buttons were bound at construction.
            if (holder is CardioViewHolder<*>) {
                @Suppress("UNCHECKED_CAST")
                (holder as? CardioViewHolder<Cardio>)?.bind(model.cardio)
            }
        }
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    /**
     * Refusing moves to or from a non-cardio position keeps the controller row pinned at the end.
     */
    override fun canMove(fromPosition: Int, toPosition: Int): Boolean {
        return models[fromPosition] is CardioListItemModel
                && models[toPosition] is CardioListItemModel
    }

    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is CardioViewHolder<*>) {
            viewHolder.applyDragging(true)
        }
    }

    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is CardioViewHolder<*>) {
            viewHolder.applyDragging(false)
        }
        // The new order is persisted once, when the drag is released, rather than on every move
        // step.
        applyChanges()
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // Only the in-memory models change here. cardioProgram still holds the old order until
        // applyChanges runs.
        Collections.swap(models, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }
}
