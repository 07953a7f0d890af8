/*
 * Shows a resistance program as one flat RecyclerView list: an optional program header, then each
 * container followed by its exercise rows or an empty-row placeholder, then a cardio row when the
 * program has a cardio part. bind stores the program once, and configureModels builds the model
 * list, whose positions are also stored inside the models as indexes. Drags go through an
 * ItemTouchHelper that is given this adapter: row moves reorder models in place, and when a drag
 * ends the new order is written back into the program. For containers, that write-back also
 * rebuilds the whole list.
 */
package com.ralrotia.smartfitness.ui.programDetails.resistance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import com.ralrotia.smartfitness.ui.models.ProgramDetailModel
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.models.resistance.ResistanceContainerModel
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.ProgramDetailViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance.ResistanceCardioViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance.ResistanceContainerViewHolder
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance.ResistanceViewHolder

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * onUpdated is called once for every accepted row move, before models is reordered.
 */
class ResistanceAdapter(
    val fragmentManager: FragmentManager,
    val splitDay: SplitDay? = null,
    val showProgramDetail: Boolean = true,
    val isFixedProgram: Boolean,
    val onExerciseDetail: (Exercise) -> Unit,
    val onUpdated: () -> Unit
) : CustomRecyclerViewAdapter<RecyclerViewHolderModel, RecyclerView.ViewHolder>(), ItemTouchHelperContract, StartDragListener {
    /**
     * Set only by bind; as a lateinit property, any member that reads it before bind throws.
     */
    private lateinit var program: Program
    /**
     * True between selecting a container row and clearing it, and copied into the isHidden flag of
     * every exercise model.
     */
    private var isContainerDragging = false
    private fun setContainerDragging(newValue: Boolean) {
        // Returning early when nothing changes avoids copying every exercise model again.
        if (isContainerDragging == newValue) return
        isContainerDragging = newValue
        applyContainerDragging()
    }
    /**
     * Null until the adapter is attached to a RecyclerView, so requestDrag does nothing before
     * then.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    fun bind(program: Program) {
        // Only the first call counts: a later call with another program is ignored and the list is
        // not rebuilt.
        if (this::program.isInitialized) return

        this.program = program
        configureModels()
    }
    // Builds the models on the IO dispatcher and blocks the caller until they are ready.
    private fun configureModels() {
        runBlocking {
            withContext(Dispatchers.IO) {
                // Example: with the header on, two containers where the first holds two exercises
                // and the second none, and a cardio part, positions are 0 header, 1 container, 2
                // and 3 exercises, 4 container, 5 placeholder, 6 cardio.
                val modelList = mutableListOf<RecyclerViewHolderModel>()
                if (showProgramDetail) {
                    modelList.add(ProgramDetailModel(program, isFixedProgram))
                }
                // Throws if the program has no resistance part, so bind needs a program that has
                // one.
                val resistanceProgram = program.resistanceProgram!!
                val containerList = resistanceProgram.containers(splitDay)
                for ((containerModelIndex, containerItem) in containerList.withIndex()) {
                    // modelList.count() is read before the add, so it equals the container's own
                    // position in the list.
                    val containerModel = ResistanceContainerModel(
                        containerModelIndex,
                        modelList.count(),
                        resistanceProgram,
                        containerItem
                    )
                    modelList.add(containerModel)
                    if (containerItem.resistances.isEmpty()) {
                        // An empty container still gets a row under it; the placeholder stores
                        // only its position.
                        modelList.add(NoResistanceViewHolder.Model(modelList.count()))
                    } else {
                        for ((resistanceIndex, resistanceItem) in containerItem.resistances.withIndex()) {
                            // Each exercise model records its container's ordinal and position,
                            // its index inside the container and its own list position;
                            // applyResistanceUpdate and canMove read these values.
                            modelList.add(
                                ResistanceViewHolder.Model(
                                    containerModelIndex,
                                    containerModel.modelIndex,
                                    resistanceIndex,
                                    modelList.count(),
                                    resistanceItem
                                )
                            )
                        }
                    }
                }
                if (program.cardioProgram != null) {
                    // The first value is the container count, the ordinal one past the last
                    // container.
                    modelList.add(
                        ResistanceCardioViewHolder.Model(
                            containerList.count(),
                            modelList.count(),
                            program
                        )
                    )
                }

                modelList
            }
        }.also {
            models = it
        }
    }
    private fun applyContainerDragging() {
        // Exercise models are copied before isHidden is set, so the flag lands on new objects and
        // the models of the previous list keep their value; all other models pass through
        // unchanged.
        val modelList = models.map {
            when (it) {
                is ResistanceViewHolder.Model -> {
                    val model = it.copy()
                    model.isHidden = isContainerDragging
                    model
                }
                else -> it
            }
        }
        models = modelList
    }
    private fun applyContainerUpdate() {
        // The local program shadows the field; with no resistance part there is nothing to write
        // back.
        val program = program.resistanceProgram ?: return
        // Containers of this split day are removed and re-added in the order they now have in
        // models, then the list is rebuilt so every stored index matches the new positions.
        program.removeContainers(splitDay)
        models.mapNotNull { (it as? ResistanceContainerModel)?.resistanceContainer }.forEach {
            program.add(it)
        }
        configureModels()
    }
    private fun applyResistanceUpdate(containerModelIndex: Int) {
        // containerModelIndex is used as a position in models, so it must point at the container
        // row; otherwise nothing is written.
        val containerModel = models[containerModelIndex] as? ResistanceContainerModel ?: return
        // Walks the run of exercise rows right after the container and stops at the first other
        // row or the end. Example: a container at 1 with rows at 2 and 3 gives resistance indexes
        // 0 and 1, and each exercise is written into that slot of the container's list along with
        // its refreshed indexes.
        var index = containerModelIndex + 1
        while (index < models.count()) {
            val resistanceModel = models[index] as? ResistanceViewHolder.Model ?: break
            val resistanceIndex = index - containerModelIndex - 1
            containerModel.resistanceContainer.resistances[resistanceIndex] =
                resistanceModel.resistance
            resistanceModel.resistanceIndex = resistanceIndex
            resistanceModel.modelIndex = index
            logD("$containerModelIndex: ${resistanceModel.resistance.title}")
            index++
        }
    }

    override fun getItemCount(): Int {
        return models.count()
    }
    /**
     * Type codes: 0 header, 1 container, 2 exercise, 3 placeholder, and 4 for any other model,
     * which onCreateViewHolder builds as a cardio row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (models[position]) {
            is ProgramDetailModel -> 0
            is ResistanceContainerModel -> 1
            is ResistanceViewHolder.Model -> 2
            is NoResistanceViewHolder.Model -> 3
            else -> 4
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_detail_title_container, parent, false)
                ProgramDetailViewHolder(itemView)
            }
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_detail_resistance_container_view, parent, false)
                // Container and exercise holders receive the adapter as their drag listener so
                // they can call requestDrag.
                ResistanceContainerViewHolder(itemView, this)
            }
            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_detail_resistance_item_view, parent, false)
                ResistanceViewHolder(itemView, this)
            }
            3 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_detail_no_resistance_view, parent, false)
                NoResistanceViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.program_detail_resistance_cardio_item_view,
                        parent,
                        false
                    )
                ResistanceCardioViewHolder(itemView)
            }
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // NoResistanceViewHolder has no branch, so its row shows only the inflated layout.
        when (holder) {
            is ProgramDetailViewHolder -> {
                holder.bind(models[position] as ProgramDetailModel)
            }
            is ResistanceContainerViewHolder -> {
                holder.bind(models[position] as ResistanceContainerModel)
            }
            is ResistanceViewHolder -> {
                holder.bind(models[position] as ResistanceViewHolder.Model)
            }
            is ResistanceCardioViewHolder -> {
                holder.bind(models[position] as ResistanceCardioViewHolder.Model)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The adapter passes itself as the ItemTouchHelperContract that ItemMoveCallback is built
        // with.
        val callback: ItemTouchHelper.Callback = ItemMoveCallback(this)

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }
    override fun canDropOver(fromPosition: Int, toPosition: Int): Boolean {
        // Accepts only exercise onto exercise or container onto container; unlike canMove, it does
        // not compare the containers of two exercise rows.
        return (models[fromPosition] is ResistanceViewHolder.Model && models[toPosition] is ResistanceViewHolder.Model) ||
                (models[fromPosition] is ResistanceContainerModel && models[toPosition] is ResistanceContainerModel)
    }
    /**
     * Exercise rows may move only within their own container, compared by containerIndex;
     * container rows may move over other container rows.
     */
    override fun canMove(fromPosition: Int, toPosition: Int): Boolean {
        if (models[fromPosition] is ResistanceViewHolder.Model && models[toPosition] is ResistanceViewHolder.Model) {
            if ((models[fromPosition] as ResistanceViewHolder.Model).containerIndex == (models[toPosition] as ResistanceViewHolder.Model).containerIndex) {
                return true
            }
        }
        return models[fromPosition] is ResistanceContainerModel && models[toPosition] is ResistanceContainerModel
    }
    private fun onNotifyItemMoved(fromPosition: Int, toPosition: Int) {
        // onUpdated runs on every accepted move, so it can fire many times during a single drag.
        onUpdated()
        // Each move callback shifts one row from one position to another, through adjacent swaps. The
        // backing list always stays in step with the rows on screen.
        if (fromPosition < toPosition) {
            // Example: a move from 2 to 4 swaps (2,3) and then (3,4), carrying the row at 2 to 4.
            for (i in fromPosition until toPosition) {
                Collections.swap(models, i, i + 1)
            }
        } else {
            // Example: a move from 4 to 2 swaps (4,3) and then (3,2).
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(models, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }
    /**
     * Repeats the canMove checks, so a move reported for any other pair of rows is dropped and
     * models stays unchanged.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (models[fromPosition] is ResistanceContainerModel && models[toPosition] is ResistanceContainerModel) {
            onNotifyItemMoved(fromPosition, toPosition)
            return
        }
        if (models[fromPosition] is ResistanceViewHolder.Model && models[toPosition] is ResistanceViewHolder.Model) {
            if ((models[fromPosition] as ResistanceViewHolder.Model).containerIndex == (models[toPosition] as ResistanceViewHolder.Model).containerIndex) {
                onNotifyItemMoved(fromPosition, toPosition)
                return
            }
        }
    }
    /**
     * An exercise row changes its own look, while a container row marks every exercise model
     * hidden.
     */
    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ResistanceViewHolder) {
            viewHolder.resolveDragging(true)
        }
        if (viewHolder is ResistanceContainerViewHolder) {
            setContainerDragging(true)
        }
    }
    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ResistanceViewHolder) {
            viewHolder.resolveDragging(false)
            // Exercise order is written back into the container only when the drag ends, not on
            // each move.
            applyResistanceUpdate(viewHolder.model.containerModelIndex)
        }
        if (viewHolder is ResistanceContainerViewHolder) {
            setContainerDragging(false)
            // A container drag ends by clearing the hidden flag, then rebuilding models from the
            // updated program.
            applyContainerUpdate()
        }
    }
    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        // Starts a drag for the given holder through the helper attached in
        // onAttachedToRecyclerView.
        itemTouchHelper?.startDrag(viewHolder)
    }

    class NoResistanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        data class Model(val modelIndex: Int): RecyclerViewHolderModel()
    }
}
