/*
 * Shows the cardio activities of one container as a list the user can reorder by dragging, with a
 * separate row layout for each kind of activity. bind must be called first; it stores the
 * container and value type and turns each cardio into a typed model that carries its position.
 * getItemViewType, onCreateViewHolder and onBindViewHolder share one set of numeric type codes, so
 * each holder receives the model type it casts to. A long press starts a drag through the
 * ItemTouchHelper created when the adapter is attached. Moves reorder only the models, and when
 * the row is released the new order is copied into the container, the models are rebuilt and
 * onUpdated fires.
 */
package com.ralrotia.smartfitness.ui.programDetails.cardio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing
import com.ralrotia.smartfitness.model.cardio.activity.Swimming
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import com.ralrotia.smartfitness.ui.models.cardio.BaseCardioModel
import com.ralrotia.smartfitness.ui.models.cardio.CyclingModel
import com.ralrotia.smartfitness.ui.models.cardio.EllipticalModel
import com.ralrotia.smartfitness.ui.models.cardio.RowingMachineModel
import com.ralrotia.smartfitness.ui.models.cardio.RunningModel
import com.ralrotia.smartfitness.ui.models.cardio.StairClimbingModel
import com.ralrotia.smartfitness.ui.models.cardio.SwimmingModel
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.BaseCardioViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.CyclingViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.EllipticalViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.RowingMachineViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.RunningViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.StairsViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio.SwimmingViewHolder
import java.util.Collections

class CardioListAdapter(val onUpdated: () -> Unit) : CustomRecyclerViewAdapter<BaseCardioModel<*>, BaseCardioViewHolder<*>>(), ItemTouchHelperContract, StartDragListener {
    /**
     * Stays null until onAttachedToRecyclerView runs, so requestDrag does nothing before the
     * adapter is attached to a RecyclerView.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var program: Program
    /**
     * Handed to every view holder in onCreateViewHolder, so bind has to run before the
     * RecyclerView creates its first row.
     */
    private lateinit var cardioContainer: CardioContainer
    private lateinit var valueType: Cardio.ValueType

    fun bind(program: Program, cardioContainer: CardioContainer, valueType: Cardio.ValueType) {
        this.program = program
        this.cardioContainer = cardioContainer
        this.valueType = valueType
        update()
    }

    private fun update() {
        // Each model gets its index in cardios at build time. The list is copied into an ArrayList
        // because onRowMoved swaps its entries in place with Collections.swap.
        val models: List<BaseCardioModel<*>> = ArrayList(cardioContainer.cardios.mapIndexed { index, cardio ->
            when(cardio) {
                is Running -> RunningModel(index, cardio)
                is Cycling -> CyclingModel(index, cardio)
                is Elliptical -> EllipticalModel(index, cardio)
                is RowingMachine -> RowingMachineModel(index, cardio)
                is StairClimbing -> StairClimbingModel(index, cardio)
                is Swimming -> SwimmingModel(index, cardio)
                else -> BaseCardioModel(index, cardio)
            }
        })

        this.models = models
    }

    /**
     * Runs when a drag ends. Entry i of cardios receives the cardio of the model now at position
     * i. Example: after dragging A below B in [A, B, C], models are [B, A, C], cardios becomes [B,
     * A, C], and update rebuilds the models with indexes 0, 1 and 2 so each index matches its
     * position again.
     */
    private fun applyChanges() {
        models.forEachIndexed {index, model ->
            cardioContainer.cardios[index] = model.cardio
        }

        update()
        // Called only after the container and the models agree, so the listener sees the committed
        // order.
        onUpdated.invoke()
    }

    // -- ViewHolder Part --
    override fun getItemViewType(position: Int): Int {
        // Swimming models fall through to 5, the code that onCreateViewHolder pairs with the
        // swimming layout.
        return when (models[position]) {
            is RunningModel -> 0
            is CyclingModel -> 1
            is EllipticalModel -> 2
            is RowingMachineModel -> 3
            is StairClimbingModel -> 4
            else -> 5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCardioViewHolder<*> {
        // These codes must stay in step with getItemViewType, because onBindViewHolder casts the
        // model according to the holder type created here.
        return when(viewType) {
            0 -> RunningViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_running_item_view, parent, false))
            1 -> CyclingViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_cycling_item_view, parent, false))
            2 -> EllipticalViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_elliptical_item_view, parent, false))
            3 -> RowingMachineViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_rowing_item_view, parent, false))
            4 -> StairsViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_stairs_item_view, parent, false))
            else -> SwimmingViewHolder(cardioContainer, valueType, LayoutInflater.from(parent.context).inflate(R.layout.program_detail_cardio_swimming_item_view, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseCardioViewHolder<*>, position: Int) {
        val model = models[position]
        // Returning true consumes the long press, so a long press starts a drag and nothing else.
        holder.itemView.setOnLongClickListener {
            requestDrag(holder)
            true
        }

        // Each cast relies on the pairing of view type and holder, so a holder only ever meets the
        // model type it was created for.
        when (holder) {
            is RunningViewHolder -> holder.bind(model as RunningModel)
            is CyclingViewHolder -> holder.bind(model as CyclingModel)
            is EllipticalViewHolder -> holder.bind(model as EllipticalModel)
            is RowingMachineViewHolder -> holder.bind(model as RowingMachineModel)
            is StairsViewHolder -> holder.bind(model as StairClimbingModel)
            is SwimmingViewHolder -> holder.bind(model as SwimmingModel)
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    // -- Drag and Drop Part --
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // ItemMoveCallback reports drag events back to this adapter through onRowSelected,
        // onRowMoved and onRowClear.
        val callback = ItemMoveCallback(this)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is BaseCardioViewHolder<*>) {
            viewHolder.applyDragging(true)
        }
    }

    /**
     * Fires when a dragged row is released, and this is the only point where a reorder reaches
     * cardioContainer.
     */
    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is BaseCardioViewHolder<*>) {
            viewHolder.applyDragging(false)
        }

        applyChanges()
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // Only the two entries at these positions trade places. The container stays unchanged
        // until onRowClear.
        Collections.swap(models, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }
}
