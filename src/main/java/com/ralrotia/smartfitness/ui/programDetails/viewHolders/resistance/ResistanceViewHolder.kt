/*
 * Binds one resistance entry into a RecyclerView row that has an exercise header, an expandable
 * details panel with a set list, a note field and a machine number. The constructor wires
 * listeners once, and bind stores the model and its Resistance and then redraws the row through
 * update. The listeners read the lateinit fields, so bind must run before any of them fires. Note
 * and weight edits change the shared Resistance in place and report through adapter.onUpdated, and
 * drag requests collapse the row and pass it to the adapter.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.isVisible
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set.ResistanceSetListAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.ResistanceExercisesContainer
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.programDetails.dialog.KgEditDialog
import com.ralrotia.smartfitness.ui.programDetails.resistance.ResistanceAdapter
import net.cachapa.expandablelayout.ExpandableLayout

class ResistanceViewHolder(
        view: View,
        val adapter: ResistanceAdapter
) : RecyclerView.ViewHolder(view) {

    lateinit var model: Model
    lateinit var resistance: Resistance
    /**
     * Held by the holder rather than the model, so a recycled holder carries the previous item's
     * expanded state into the next bind, where update applies it through resolveExpand.
     */
    private var isExpanded: Boolean = false

    init {
        // A tap anywhere on the row closes the keyboard, for example to leave the note field.
        view.setOnSingleClickListener {
            Helper.hideSoftKeyboard(view.context)
        }
        view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).onExerciseDetail = {
            adapter.onExerciseDetail.invoke(it)
        }
        view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).onClicked = { setExpanded(!isExpanded) }
        // The row collapses before the drag starts, so it moves at its compact height.
        view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).onDragRequested = {
            setExpanded(false)
            adapter.requestDrag(this)
        }

        view.findViewById<RecyclerView>(R.id.setsRecyclerView).setHasFixedSize(true)

        // One set adapter is created per holder and rebound on each update. The first callback
        // opens KgEditDialog for whichever resistance is bound at that moment; when the dialog
        // returns, it refreshes the set list and reports the change. The second callback only
        // reports.
        view.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter = ResistanceSetListAdapter(adapter.fragmentManager, false, null, {
            KgEditDialog(resistance = resistance) {
                (view.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter as ResistanceSetListAdapter).update()
                adapter.onUpdated.invoke()
            }.show(adapter.fragmentManager, "ResistanceAdapter.KgEditDialog")
        }, {
            adapter.onUpdated.invoke()
        })

        // Also hidden again on every update in updateSetContainer.
        view.findViewById<ConstraintLayout>(R.id.addReduceContainer).makeGone()
        view.findViewById<TextView>(R.id.machineNumberPickerDropdownIcon).makeGone()

        view.findViewById<EditText>(R.id.noteView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Strips underline spans after each edit, such as those left by keyboard
                // composition.
                s?.let { editable ->
                    editable.getSpans(0, editable.length, UnderlineSpan::class.java)?.forEach { editable.removeSpan(it) }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val note = text?.toString() ?: ""
                // setText in updateDetails writes the current note back, so this comparison keeps
                // a rebind from reporting a change. A null note counts as empty: with a null note,
                // setText("") gives "" == "" and nothing is reported.
                if (note != (resistance.note ?: "")) {
                    resistance.note = note
                    adapter.onUpdated.invoke()
                }
            }
        })

        // Only the Done action is consumed, and it just closes the keyboard. Other actions fall
        // through to default handling.
        view.findViewById<EditText>(R.id.noteView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Helper.hideSoftKeyboard(view.context)
                true
            } else false
        }

        view.findViewById<ConstraintLayout>(R.id.controlsContainer).makeGone()

        // The collapsed arrow is at 180° when LocaleManager.isIw() is true and at 0° otherwise.
        // resolveExpand repeats this rule when collapsing.
        view.findViewById<ConstraintLayout>(R.id.expandContainer).findViewById<ImageView>(R.id.expandBtn).rotation = if (LocaleManager.isIw()) 180f else 0f
        view.findViewById<ConstraintLayout>(R.id.expandContainer).findViewById<ImageView>(R.id.dragAndDropBtn).makeGone()
    }

    private fun setExpanded(value: Boolean) {
        isExpanded = value
        resolveExpand()
    }

    /**
     * Must run before any callback, because they read model and resistance.
     */
    fun bind(model: Model) {
        this.model = model
        this.resistance = model.resistance

        update()
    }

    private fun update() {
        // A hidden row is set to GONE and to zero height, and its contents are not rebound, so its
        // views keep whatever they last showed.
        if (model.isHidden) {
            itemView.makeGone()
            itemView.layoutParams.height = 0
        } else {
            itemView.makeVisible()
            itemView.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            itemView.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).bind(resistance)
            updateSetContainer()
            resolveExpand()
        }
    }

    private fun resolveExpand() {
        if (isExpanded) {
            // The expanded arrow is at 90° in every locale.
            itemView.findViewById<ConstraintLayout>(R.id.expandContainer).findViewById<ImageView>(R.id.expandBtn).rotation = 90f
            itemView.findViewById<ExpandableLayout>(R.id.detailsContainer).expand()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.expandContainer).findViewById<ImageView>(R.id.expandBtn).rotation = if (LocaleManager.isIw()) 180f else 0f
            itemView.findViewById<ExpandableLayout>(R.id.detailsContainer).collapse()
        }
    }

    private fun updateSetContainer() {
        // All four optional controls are hidden first, and the when below shows only those the
        // method needs. This way a recycled holder never keeps buttons from an earlier item.
        listOf<View>(
                itemView.findViewById<ConstraintLayout>(R.id.addReduceContainer),
                itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer),
                itemView.findViewById<Button>(R.id.deleteBtn),
                itemView.findViewById<Button>(R.id.unlinkSupersetBtn)
        ).forEach { it.makeGone() }

        (itemView.findViewById<RecyclerView>(R.id.setsRecyclerView).adapter as ResistanceSetListAdapter).bind(resistance)

        // SAME_MUSCLE_SUPERSET shows only the unlink button. DIFFERENT_MUSCLE_SUPERSET shows only
        // delete. Every other method shows both the machine number and delete.
        when (resistance.workoutMethod()) {
            WorkoutMethod.PERCENT -> {
                itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeVisible()
                itemView.findViewById<Button>(R.id.deleteBtn).makeVisible()
            }

            WorkoutMethod.SAME_MUSCLE_SUPERSET -> {
                itemView.findViewById<Button>(R.id.unlinkSupersetBtn).makeVisible()
            }

            WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                itemView.findViewById<Button>(R.id.deleteBtn).makeVisible()
            }

            WorkoutMethod.PYRAMID -> {
                itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeVisible()
                itemView.findViewById<Button>(R.id.deleteBtn).makeVisible()
            }

            WorkoutMethod.DROP_SET -> {
                itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeVisible()
                itemView.findViewById<Button>(R.id.deleteBtn).makeVisible()
            }

            else -> {
                itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeVisible()
                itemView.findViewById<Button>(R.id.deleteBtn).makeVisible()
            }
        }

        // Must come after the when, because updateDetails reads the visibility of
        // machineNumberContainer.
        updateDetails()
    }

    private fun updateDetails() {
        // A blank note also replaces the field's text, so a recycled holder never keeps the text
        // of the previous item.
        if (!resistance.note.isNullOrBlank()) {
            itemView.findViewById<EditText>(R.id.noteView).setText(resistance.note)
            // The multi-line flag is added with OR, and this method never removes it.
            itemView.findViewById<EditText>(R.id.noteView).inputType = itemView.findViewById<EditText>(R.id.noteView).inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else {
            itemView.findViewById<EditText>(R.id.noteView).setText(resistance.note ?: "")
        }

        // A body-weight exercise hides the machine number even when the method showed it.
        if (resistance.exercise.isBodyWeight) {
            itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).makeGone()
        }

        // With the container hidden, the value view is left as it was.
        if (!itemView.findViewById<ConstraintLayout>(R.id.machineNumberContainer).isVisible()) {
            return
        }

        // 100 means no machine number is set
        itemView.findViewById<TextView>(R.id.machineNumberPickerValueView).text = if (resistance.machineNumber == 100) "--" else resistance.machineNumber.toString()
    }

    /**
     * Created lazily on the first drag. It animates the card's elevation from its current value to
     * the 4dp dimension over 100 ms.
     */
    private val objectAnimator: ObjectAnimator by lazy {
        ObjectAnimator
                .ofFloat(itemView.findViewById<CardView>(R.id.resistanceContainer), "cardElevation", Helper.dimension(R.dimen.custom_4dp))
                .apply {
                    duration = 100
                }
    }

    /**
     * Raises the card while it is dragged and flattens it otherwise,
     * using simple cardView elevation manipulation.
     */
    fun resolveDragging(isDragging: Boolean = false) =
            if (isDragging) objectAnimator.start() else itemView.findViewById<CardView>(R.id.resistanceContainer).setElevation(0f)

    /**
     * isHidden chooses the zero-height path in update, and resistance is the object that edits
     * change in place. This holder reads none of the four index fields.
     */
    data class Model(
            var containerIndex: Int,
            var containerModelIndex: Int,
            var resistanceIndex: Int,
            var modelIndex: Int,
            val resistance: Resistance,
            var isHidden: Boolean = false
    ) : RecyclerViewHolderModel()
}
