/*
 * Shows every exercise entry of one muscle group as an editable card and writes edits straight
 * into the Resistance objects. update takes a fresh snapshot from the resistances supplier and
 * redraws every row. Each row holder wires its buttons once in init and reads the current entry in
 * bind. Set count, machine number and note changes are made here and reported through onUpdated;
 * deleting, unlinking, editing sets and reordering are handed to the caller's callbacks. Dragging
 * goes through an ItemTouchHelper that is created when the adapter is attached.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemMoveCallback
import com.ralrotia.smartfitness.ui.common.drag_and_drop.ItemTouchHelperContract
import com.ralrotia.smartfitness.ui.common.drag_and_drop.StartDragListener
import com.ralrotia.smartfitness.ui.common.view.OnePickerPopupWindow
import com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set.ResistanceSetListAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.ResistanceExercisesContainer

/**
 * The exercises of one muscle group with their sets, all editable. The list is read from
 * [resistances] on every update, so it always shows the program's current entries.
 */
class SelectedResistanceListAdapter(
    val fragmentManager: FragmentManager,
    val resistances: () -> List<Resistance>,
    val onExerciseDetail: (Exercise) -> Unit,
    val onEditSets: (Resistance) -> Unit,
    val onDelete: (Resistance) -> Unit,
    val onUnlinkSuperset: (Resistance) -> Unit,
    val onMove: (from: Int, to: Int) -> Unit,
    val onUpdated: () -> Unit
) : RecyclerView.Adapter<SelectedResistanceListAdapter.ResistanceViewHolder>(),
    ItemTouchHelperContract, StartDragListener {

    companion object {
        /**
         * Bounds for the set count buttons: reducing stops at MIN_SETS and adding stops at
         * MAX_SETS.
         */
        private const val MIN_SETS = 1
        private const val MAX_SETS = 20
    }

    /**
     * Snapshot of the supplier's list, so the row count stays fixed between updates.
     */
    private var items: List<Resistance> = listOf()
    private var itemTouchHelper: ItemTouchHelper? = null

    fun update() {
        // toList copies the list, so later changes in the program show only after the next update.
        items = resistances().toList()
        // Sets are changed in place, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Built on attach; before that, requestDrag does nothing.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(this)).apply {
            attachToRecyclerView(recyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResistanceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.selected_resistance_list_item, parent, false)
        return ResistanceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResistanceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // The caller reorders the program first and the snapshot is reread, so the moved entry is
        // already at toPosition when the move is announced.
        onMove(fromPosition, toPosition)
        items = resistances().toList()
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(viewHolder: RecyclerView.ViewHolder) {}

    override fun onRowClear(viewHolder: RecyclerView.ViewHolder) {}

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    inner class ResistanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var resistance: Resistance

        init {
            view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).apply {
                // A tap on an exercise opens its detail through the adapter's callback, and a drag
                // request from the container drags the whole row.
                onExerciseDetail = { this@SelectedResistanceListAdapter.onExerciseDetail(it) }
                onDragRequested = { requestDrag(this@ResistanceViewHolder) }
            }
            // A long press starts the drag; returning true consumes the press.
            view.findViewById<ImageView>(R.id.dragAndDropBtn).setOnLongClickListener {
                requestDrag(this)
                true
            }

            // Each row holder gets one editable set adapter, rebound to the current entry in
            // update; it forwards set edits and changes to this adapter's callbacks.
            view.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter = ResistanceSetListAdapter(
                fragmentManager,
                true,
                onEdit = { onEditSets(it) },
                onUpdated = { onUpdated() }
            )

            view.findViewById<ImageView>(R.id.addResistanceSetBtn).setOnSingleClickListener { onAddSet() }
            view.findViewById<ImageView>(R.id.reduceResistanceSetBtn).setOnSingleClickListener { onReduceSet() }
            view.findViewById<ConstraintLayout>(R.id.machineNumberContainer).setOnSingleClickListener {
                onMachineNumber()
            }
            // The entry is read at click time, so the button acts on the entry bound last.
            view.findViewById<Button>(R.id.deleteBtn).setOnSingleClickListener { onDelete(resistance) }
            view.findViewById<Button>(R.id.unlinkSupersetBtn).setOnSingleClickListener { onUnlinkSuperset(resistance) }

            view.findViewById<EditText>(R.id.noteView).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text counts as an empty note.
                    val note = text?.toString() ?: ""
                    // Binding sets the same text, which must not count as a change.
                    if (note != (resistance.note ?: "")) {
                        resistance.note = note
                        onUpdated()
                    }
                }
            })
        }

        fun bind(resistance: Resistance) {
            // Assigned before setText, so the watcher compares the new text with this entry's note
            // and does not report a change.
            this.resistance = resistance
            itemView.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).bind(resistance)
            itemView.findViewById<EditText>(R.id.noteView).setText(resistance.note ?: "")
            update()
        }

        private fun update() {
            (itemView.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter as ResistanceSetListAdapter).bind(resistance)
            // Also redrawn after the set buttons, since onAddSet and onReduceSet call update.
            itemView.findViewById<TextView>(R.id.setsCountView).text = resistance.setCount().toString()

            // Only same-muscle super sets can be split back into their exercises.
            itemView.findViewById<Button>(R.id.unlinkSupersetBtn)
                .makeVisibleOrGone(resistance.workoutMethod() == WorkoutMethod.SAME_MUSCLE_SUPERSET)

            // Super sets hold several exercises and body-weight exercises use no machine.
            val hasMachine = !resistance.isSuperSet() && !resistance.exercise.isBodyWeight
            itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeVisibleOrGone(hasMachine)
            // 100 means no machine number is set
            itemView.findViewById<TextView>(R.id.machineNumberPickerValueView).text =
                if (resistance.machineNumber == Resistance.NO_MACHINE) "--" else resistance.machineNumber.toString()
        }

        /**
         * A default set holds the number of sets; the other kinds have one row per set, so a copy
         * of the last row is added.
         */
        private fun onAddSet() {
            // At the upper bound the tap is ignored.
            if (resistance.setCount() >= MAX_SETS) return
            // Example: a default set counting 3 becomes 4. Otherwise, rows numbered 1 and 2 gain a
            // copy of row 2 numbered 3.
            val defaultSet = resistance.sets.firstOrNull() as? DefaultSet
            if (defaultSet != null) {
                defaultSet.set = defaultSet.set + 1
            } else {
                val last = resistance.sets.last()
                resistance.sets.add(last.copy().apply { set = last.set + 1 })
            }
            update()
            onUpdated()
        }

        private fun onReduceSet() {
            // At one set the tap is ignored, so this button never removes an entry's last set.
            if (resistance.setCount() <= MIN_SETS) return
            val defaultSet = resistance.sets.firstOrNull() as? DefaultSet
            if (defaultSet != null) {
                // Example: a default set counting 4 becomes 3.
                defaultSet.set = defaultSet.set - 1
            } else {
                // The last row is dropped and the others keep their numbers.
                resistance.sets.removeAt(resistance.sets.lastIndex)
            }
            update()
            onUpdated()
        }

        private fun onMachineNumber() {
            // "--" comes first, then every number from 1 up to but not including NO_MACHINE.
            val values: List<Any> = listOf("--") + (1 until Resistance.NO_MACHINE).map { it.toString() }
            val valueView = itemView.findViewById<TextView>(R.id.machineNumberPickerValueView)
            OnePickerPopupWindow(itemView.findViewById(R.id.machineNumberContainer), valueView.text, values) {
                val value = it.toString()
                // "--" is not a number and maps back to NO_MACHINE.
                resistance.machineNumber = value.toIntOrNull() ?: Resistance.NO_MACHINE
                valueView.text = value
                onUpdated()
            }.show()
        }
    }
}
