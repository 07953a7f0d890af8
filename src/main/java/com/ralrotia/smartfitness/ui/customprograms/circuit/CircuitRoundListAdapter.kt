/*
 * Flattens a program's rounds into one list of rows and drives every edit made on them. bind
 * stores the program, and update rebuilds the rows: one round model, then one model per circuit
 * that carries its round, its index and its position, plus the add-round row in the editor. Every
 * action changes the rounds held by the program directly and then calls changed, which rebuilds
 * the rows and reports to the host through onUpdated. While a finger drags, rows are only swapped;
 * onRowClear then writes the new circuit order back into the rounds.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.circuit.CircuitRound
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import com.ralrotia.smartfitness.ui.customprograms.cardio.edit.CardioEditDialog
import com.ralrotia.smartfitness.ui.customprograms.circuit.viewHoler.BaseCircuitListViewHolder
import com.ralrotia.smartfitness.ui.customprograms.circuit.viewHoler.CircuitRunningViewHolder
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.EditResistanceSetDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.SelectTimeDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set.ResistanceSetListAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.ResistanceExercisesContainer
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.models.circuit.CircuitModel
import com.ralrotia.smartfitness.ui.models.circuit.CircuitPlaceHolderModel
import com.ralrotia.smartfitness.ui.models.circuit.CircuitRoundModel
import com.ralrotia.smartfitness.ui.programDetails.dialog.KgEditDialog
import java.util.Collections
import java.util.Locale

/**
 * List of a circuit program: each round is a header row followed by its circuits. In the program
 * editor (isFitBook) rounds and circuits can be added, edited, multiplied, deleted and reordered
 * inside their round; elsewhere the list is read-only except for the kg of resistance sets, which
 * fixed programs do not allow either.
 */
open class CircuitRoundListAdapter(
    val fragment: Fragment,
    val isFitBook: Boolean,
    val isFixedProgram: Boolean,
    val onExerciseDetail: (Exercise) -> Unit,
    val onUpdated: () -> Unit,
    val onAddCircuit: ((CircuitRound?) -> Unit)? = null
) : CustomRecyclerViewAdapter<RecyclerViewHolderModel, RecyclerView.ViewHolder>(),
    ItemTouchHelperContract, StartDragListener {

    /**
     * View types are returned by getItemViewType and matched in onCreateViewHolder; running
     * circuits get a layout of their own, apart from other cardio.
     */
    companion object {
        private const val TYPE_ROUND = 0
        private const val TYPE_RESISTANCE = 1
        private const val TYPE_RUNNING = 2
        private const val TYPE_CARDIO = 3
        private const val TYPE_PLACEHOLDER = 4
    }

    /**
     * Rounds and circuits change only in the program editor, and only for programs that are not
     * fixed; round buttons, onEdit and requestDrag all check this.
     */
    val isEditable: Boolean
        get() = isFitBook && !isFixedProgram

    /**
     * Set by bind. Because it is lateinit, reading rounds before the first bind throws.
     */
    private lateinit var program: Program
    /**
     * Created when the adapter is attached to a RecyclerView; until then requestDrag does nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Dialogs go to the host fragment's child manager, so they belong to that fragment.
     */
    private val fragmentManager get() = fragment.childFragmentManager

    /**
     * Returns the program's live round list, so adding or removing here changes the program
     * itself. When there is no circuit program, the getter yields a new empty list on each read.
     */
    private val rounds: MutableList<CircuitRound>
        get() = program.circuitProgram ?: mutableListOf()

    fun bind(program: Program) {
        this.program = program
        update()
    }

    private fun update() {
        val newModels = mutableListOf<RecyclerViewHolderModel>()
        // Positions come from newModels.size just before each add. With two rounds of two circuits
        // each, the rows are: round 0 at 0, its circuits at 1 and 2, round 1 at 3, its circuits at
        // 4 and 5.
        rounds.forEachIndexed { roundIndex, round ->
            val roundModel = CircuitRoundModel(roundIndex, newModels.size, round)
            newModels.add(roundModel)
            // Each circuit model keeps its round model, its index inside the round and its
            // absolute row position.
            round.forEachIndexed { circuitIndex, circuit ->
                newModels.add(CircuitModel(roundModel, circuitIndex, newModels.size, circuit))
            }
        }
        // The editor ends with a row that starts a new round.
        if (isEditable) newModels.add(CircuitPlaceHolderModel())
        models = newModels
        // Circuits are edited in place, so equal-looking models may still show old values.
        notifyDataSetChanged()
    }

    /**
     * Every edit ends here. The rows are rebuilt first so they match the rounds, and only then is
     * the host told, for example so it can enable saving.
     */
    private fun changed() {
        update()
        onUpdated()
    }

    // -- Actions --

    fun onDeleteCircuit(model: CircuitModel) {
        // Rounds are matched by identity below, so a multiplied copy that equals this round stays
        // in place.
        val round = model.round
        round.removeItem(model.circuit)
        // A round without circuits is dropped with its last circuit.
        if (round.isEmpty()) rounds.removeAll { it === round }
        changed()
    }

    fun onEdit(model: CircuitModel) {
        // Only resistance and cardio circuits have editors; a circuit holding neither is left as
        // it is. Outside the editor a tap does nothing.
        if (!isEditable) return
        val circuit = model.circuit
        val resistance = circuit.resistance
        val cardio = circuit.cardio
        if (resistance != null) {
            // On save, the callback replaces the circuit's resistance with the edited one and
            // rebuilds the list.
            EditResistanceSetDialog(ProgramType.CIRCUIT, resistance) {
                circuit.resistance = it
                changed()
            }.show(fragmentManager, "CircuitRoundListAdapter.EditResistanceDialog")
        } else if (cardio != null) {
            // The dialog edits a copy; the circuit takes it only on save.
            CardioEditDialog(cardio.copy()) {
                circuit.cardio = it
                changed()
            }.show(fragmentManager, "CircuitRoundListAdapter.CardioEditDialog")
        }
    }

    /**
     * Rest time belongs to a round, so the picked duration is written on the round itself.
     */
    private fun onEditRest(round: CircuitRound) {
        SelectTimeDialog(round.restDuration) {
            round.restDuration = it
            changed()
        }.show(fragmentManager, "CircuitRoundListAdapter.RestDialog")
    }

    /**
     * With rounds A, B, A and A at index 0, indexOfFirst gives 0, so the copy goes to index 1,
     * before B.
     */
    private fun onMultiplyRound(round: CircuitRound) {
        // The repeated round goes right after the one it repeats.
        // Rounds are found by identity: a repeated round equals the one it was made from.
        rounds.add(rounds.indexOfFirst { it === round } + 1, round.multiply())
        changed()
    }

    /**
     * Deletion asks for confirmation first; a "no" leaves both the rounds and the list untouched.
     */
    private fun onDeleteRound(round: CircuitRound) {
        YesNoAlert(Helper.string(fragment.requireContext(), R.string.are_you_sure_you_want_to_delete_this_round)) { yes ->
            if (yes) {
                rounds.removeAll { it === round }
                changed()
            }
        }.show(fragmentManager, "CircuitRoundListAdapter.DeleteRoundDialog")
    }

    /**
     * Unlike onEdit, this does not check isEditable; the sets adapter's callback blocks it only
     * for fixed programs. A circuit without resistance is ignored.
     */
    private fun onEditKg(model: CircuitModel) {
        val resistance = model.circuit.resistance ?: return
        KgEditDialog(ProgramType.CIRCUIT, resistance) {
            model.circuit.resistance = it
            changed()
        }.show(fragmentManager, "CircuitRoundListAdapter.KgEditDialog")
    }

    // -- View holders --

    inner class RoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The listeners are set once in init and read the current model when clicked, so a
         * recycled holder acts on the round it last showed.
         */
        private lateinit var model: CircuitRoundModel

        init {
            // The rest row can be tapped in every mode, but it opens the time picker only in the
            // editor.
            view.findViewById<ConstraintLayout>(R.id.restContainer).setOnSingleClickListener {
                if (isEditable) onEditRest(model.round)
            }
            view.findViewById<ImageView>(R.id.addToRoundBtn).setOnSingleClickListener {
                // This button is visible only when the list is editable and onAddCircuit was
                // given.
                onAddCircuit?.invoke(model.round)
            }
            view.findViewById<ImageView>(R.id.multiplyRoundBtn).setOnSingleClickListener {
                onMultiplyRound(model.round)
            }
            view.findViewById<ImageView>(R.id.deleteRoundBtn).setOnSingleClickListener {
                onDeleteRound(model.round)
            }
        }

        fun bind(model: CircuitRoundModel) {
            this.model = model
            itemView.findViewById<TextView>(R.id.roundTitleView).text =
                itemView.context.getString(R.string.round_number, model.roundIndex + 1)
            itemView.findViewById<TextView>(R.id.restDurationView).text = model.round.restDuration()

            // Outside the editor, the edit controls are made gone rather than hidden, so they take
            // no space.
            itemView.findViewById<ImageView>(R.id.addToRoundBtn).makeVisibleOrGone(isEditable && onAddCircuit != null)
            itemView.findViewById<ImageView>(R.id.multiplyRoundBtn).makeVisibleOrGone(isEditable)
            itemView.findViewById<ImageView>(R.id.deleteRoundBtn).makeVisibleOrGone(isEditable)
            itemView.findViewById<ImageView>(R.id.restEditIconView).makeVisibleOrGone(isEditable)
        }
    }

    /**
     * Row for a resistance circuit. Its exercises and sets are shown by nested views, which are
     * rebound on every update.
     */
    inner class ResistanceViewHolder(view: View) : BaseCircuitListViewHolder(view, this@CircuitRoundListAdapter) {
        init {
            // A long press on the handle starts a drag; requestDrag ignores it outside the editor.
            view.findViewById<ImageView>(R.id.dragBtn).setOnLongClickListener {
                requestDrag(this)
                true
            }
            view.findViewById<ImageView>(R.id.deleteBtn).setOnSingleClickListener {
                onDeleteCircuit(model)
            }
            view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).apply {
                onExerciseDetail = { this@CircuitRoundListAdapter.onExerciseDetail(it) }
                onClicked = { onEdit(model) }
            }
            // The nested sets adapter is created once per holder and rebound to each circuit's
            // resistance in update. Its kg callback opens the kg editor unless the program is
            // fixed. Its other callback goes straight to the host's onUpdated without rebuilding
            // this list.
            view.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter = ResistanceSetListAdapter(
                fragmentManager,
                false,
                null,
                { if (!isFixedProgram) onEditKg(model) },
                { onUpdated() }
            )
        }

        override fun update() {
            super.update()
            // A circuit without resistance returns here, so the nested views keep whatever they
            // showed before.
            val resistance = model.circuit.resistance ?: return
            itemView.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).bind(resistance)
            (itemView.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter as ResistanceSetListAdapter).bind(resistance)
        }

        /**
         * Raised elevation marks the card being dragged; onRowSelected turns it on and onRowClear
         * turns it off.
         */
        override fun applyDragging(isDragging: Boolean) {
            itemView.findViewById<CardView>(R.id.cardHolder).cardElevation =
                if (isDragging) Helper.dimension(R.dimen.custom_4dp) else 0f
        }
    }

    /**
     * Cardio activities other than running, as sent by the server: type and time or distance.
     */
    inner class CardioViewHolder(view: View) : BaseCircuitListViewHolder(view, this@CircuitRoundListAdapter) {
        init {
            view.findViewById<ImageView>(R.id.dragBtn).setOnLongClickListener {
                requestDrag(this)
                true
            }
            view.findViewById<ImageView>(R.id.deleteBtn).setOnSingleClickListener {
                onDeleteCircuit(model)
            }
            view.findViewById<CardView>(R.id.cardHolder).setOnSingleClickListener {
                onEdit(model)
            }
        }

        override fun update() {
            super.update()
            val cardio = model.circuit.cardio ?: return
            itemView.findViewById<ImageView>(R.id.iconView).setImageResource(cardio.cardioType.imageResId())
            itemView.findViewById<TextView>(R.id.titleView).text = cardio.cardioType.shortTitle(itemView.context)
            // Distance uses the UK locale, so the decimal point is always a dot: 5.0 shows as
            // "5.00". Otherwise the time is shown as text.
            itemView.findViewById<TextView>(R.id.timeDistanceView).text =
                if (cardio.valueType == Cardio.ValueType.DISTANCE) String.format(Locale.UK, "%.2f", cardio.distance)
                else cardio.time.timeText()
        }

        override fun applyDragging(isDragging: Boolean) {
            itemView.findViewById<CardView>(R.id.cardHolder).cardElevation =
                if (isDragging) Helper.dimension(R.dimen.custom_4dp) else 0f
        }
    }

    /**
     * Last row of the editor: starts a new round with an exercise or a cardio activity.
     */
    inner class PlaceHolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Passing null asks the host to start a new round rather than add to one.
            view.findViewById<Button>(R.id.addRoundBtn).setOnSingleClickListener {
                onAddCircuit?.invoke(null)
            }
        }
    }

    /**
     * Resistance is checked first. Among cardio, Running gets its own row type and any other
     * activity the generic cardio row; anything that is neither a round nor a circuit is the
     * placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val model = models[position]) {
            is CircuitRoundModel -> TYPE_ROUND
            is CircuitModel -> when {
                model.circuit.isResistance -> TYPE_RESISTANCE
                model.circuit.cardio is Running -> TYPE_RUNNING
                else -> TYPE_CARDIO
            }
            else -> TYPE_PLACEHOLDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ROUND -> RoundViewHolder(inflater.inflate(R.layout.circuit_round_list_item, parent, false))
            TYPE_RESISTANCE -> ResistanceViewHolder(inflater.inflate(R.layout.circuit_resistance_list_item, parent, false))
            // The running holder is defined elsewhere and gets this adapter as its second
            // argument.
            TYPE_RUNNING -> CircuitRunningViewHolder(inflater.inflate(R.layout.circuit_running_list_item, parent, false), this)
            TYPE_CARDIO -> CardioViewHolder(inflater.inflate(R.layout.circuit_cardio_list_item, parent, false))
            else -> PlaceHolderViewHolder(inflater.inflate(R.layout.circuit_add_round_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        // Both the holder type and the model type must match; the placeholder row needs no
        // binding.
        when {
            holder is RoundViewHolder && model is CircuitRoundModel -> holder.bind(model)
            holder is BaseCircuitListViewHolder && model is CircuitModel -> holder.bind(model)
        }
    }

    override fun getItemCount(): Int = models.size

    // -- Drag and drop: circuits move only inside their own round --

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A new touch helper is created each time the adapter is attached; ItemMoveCallback calls
        // back into this adapter's canMove and row methods.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(this))
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        if (isEditable) itemTouchHelper?.startDrag(viewHolder)
    }

    override fun canMove(fromPosition: Int, toPosition: Int): Boolean {
        val from = models.getOrNull(fromPosition)
        val to = models.getOrNull(toPosition)
        // Only circuit rows of the same round can swap, and positions out of range give null and
        // so false. With round 0 at 0 and its circuits at 1 and 2, moving 1 to 2 is allowed, but 2
        // to 3 (the next round's header) is not.
        return isEditable && from is CircuitModel && to is CircuitModel && from.round === to.round
    }

    override fun canDropOver(fromPosition: Int, toPosition: Int): Boolean = canMove(fromPosition, toPosition)

    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? BaseCircuitListViewHolder)?.applyDragging(true)
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // Only the row models move during a drag; the rounds stay untouched, and the positions
        // stored in the models stay stale until onRowClear rebuilds them.
        Collections.swap(models, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * The new order is written into the rounds once, when the dragged row is released.
     */
    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? BaseCircuitListViewHolder)?.applyDragging(false)
        // Takes the circuits in their current row order, so they can be regrouped by round
        // identity.
        val circuitModels = models.filterIsInstance<CircuitModel>()
        rounds.forEach { round ->
            val ordered = circuitModels.filter { it.round === round }.map { it.circuit }
            // A round is rewritten only when all of its circuits were found and their order
            // differs. For example, a round [a, b] whose rows now read b, a becomes [b, a].
            if (ordered.size == round.size && ordered != round.toList()) {
                round.clear()
                round.addAll(ordered)
            }
        }
        // Runs on every release, even when nothing moved, so the rows are rebuilt and the host is
        // told.
        changed()
    }
}
