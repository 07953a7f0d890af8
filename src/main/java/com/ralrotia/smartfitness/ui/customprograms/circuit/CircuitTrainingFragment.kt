/*
 * Holds a working copy of a circuit program and lets the user build it round by round.
 * resolveArguments makes the copy, and init wires the top bar and the round list adapter. Both
 * update and every edit go through applyProgram, which refreshes the top bar and the empty state
 * and rebinds the adapter. Cardio is added at once through a dialog, while an exercise goes
 * through the select-exercise screen and is placed on return using targetRound. Every change sets
 * isEdited, which enables saving and makes leaving ask for confirmation.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.disable
import com.ralrotia.smartfitness.extensions.enable
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.circuit.Circuit
import com.ralrotia.smartfitness.model.circuit.CircuitProgram
import com.ralrotia.smartfitness.model.circuit.CircuitRound
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.dialogs.ChooseMuscleTypeDialog
import com.ralrotia.smartfitness.ui.customprograms.cardio.edit.CardioEditDialog
import com.ralrotia.smartfitness.ui.exerciseLibrary.detail.ExerciseDetailFragment
import com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library.SelectedExercisesFragment

/**
 * Editor of a circuit program: rounds of resistance exercises and running activities, each round
 * with its own rest time. Exercises are picked on the select-exercise screen, which hands each
 * back through onFragmentResult; saving goes on to the program fulfill screen.
 */
class CircuitTrainingFragment : BaseActivityFragment(R.layout.circuit_training_fragment) {

    private val args: CircuitTrainingFragmentArgs by navArgs()

    /**
     * The working copy set in resolveArguments; the adapter edits this same instance.
     */
    lateinit var program: Program

    /**
     * Set by the first change and never reset here. It drives the discard button, the save button
     * and the prompt on leaving.
     */
    private var isEdited = false

    /**
     * Round that receives the exercises coming back from the select-exercise screen; null starts
     * a new round for each of them.
     */
    private var targetRound: CircuitRound? = null

    /**
     * Never null after resolveArguments, which adds an empty circuit program when the program has
     * none.
     */
    private val circuitProgram: CircuitProgram
        get() = program.circuitProgram!!

    override fun resolveArguments() {
        // Edits work on a copy, so a discarded edit leaves the passed program untouched.
        program = args.program?.copy() ?: Program(ProgramType.CIRCUIT)
        if (program.circuitProgram == null) {
            program.circuitProgram = CircuitProgram()
        }
    }

    override fun init() {
        super.init()
        // Back and discard both go through onBackPressed, which asks before leaving once edits
        // exist.
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener { onBackPressed() }
        requireView().findViewById<ImageButton>(R.id.topBarDiscardBtn).setOnSingleClickListener { onBackPressed() }
        requireView().findViewById<Button>(R.id.topBarSaveBtn).setOnSingleClickListener { onSave() }
        // Passing null starts a new round, just like the list's placeholder row.
        requireView().findViewById<Button>(R.id.addCircuitBtn).setOnSingleClickListener { onAddCircuit(null) }

        // With isFitBook true and isFixedProgram false, every row is editable; the adapter's
        // callbacks route back to this fragment.
        requireView().findViewById<RecyclerView>(R.id.circuitRecyclerView).adapter = CircuitRoundListAdapter(
            fragment = this,
            isFitBook = true,
            isFixedProgram = false,
            onExerciseDetail = {
                findNavController().navigate(CircuitTrainingFragmentDirections.toExerciseDetail(it))
            },
            onUpdated = ::onUpdated,
            onAddCircuit = ::onAddCircuit
        )
    }

    override fun update() {
        super.update()
        // Also runs when coming back from the select-exercise screen.
        applyProgram()
    }

    private fun applyProgram() {
        // Does nothing while there is no view.
        val view = view ?: return
        updateTopBar()
        // An empty program shows the no-circuit container instead of the list.
        val isEmpty = circuitProgram.isEmpty()
        view.findViewById<ConstraintLayout>(R.id.noCircuitContainer).makeVisibleOrGone(isEmpty)
        view.findViewById<RecyclerView>(R.id.circuitRecyclerView).makeVisibleOrGone(!isEmpty)
        (view.findViewById<RecyclerView>(R.id.circuitRecyclerView).adapter as CircuitRoundListAdapter).bind(program)
    }

    private fun updateTopBar() {
        val view = requireView()
        if (isEdited) {
            view.findViewById<ImageButton>(R.id.topBarBackBtn).makeGone()
            view.findViewById<ImageButton>(R.id.topBarDiscardBtn).makeVisible()
        } else {
            view.findViewById<ImageButton>(R.id.topBarBackBtn).makeVisible()
            view.findViewById<ImageButton>(R.id.topBarDiscardBtn).makeGone()
        }
        // Saving needs a change and at least one round.
        val saveBtn = view.findViewById<Button>(R.id.topBarSaveBtn)
        // For example, a fresh program with one added round is edited and not empty, so saving is
        // enabled; deleting that round disables it again.
        if (circuitProgram.isNotEmpty() && isEdited) saveBtn.enable() else saveBtn.disable()
    }

    /**
     * Shared by the add button and the adapter. A null round starts a new round; otherwise the
     * pick is appended to that round. Cardio never leaves this screen, while other muscle groups
     * go to exercise selection.
     */
    internal fun onAddCircuit(round: CircuitRound?) {
        ChooseMuscleTypeDialog(getString(R.string.add_exercise)) { muscleGroup ->
            if (muscleGroup == MuscleGroup.CARDIO) {
                onAddCardio(round)
            } else {
                // Kept because the picked exercise arrives later, in onFragmentResult.
                targetRound = round
                // Navigating with the request code brings the picked exercise back here.
                navigate(
                    CircuitTrainingFragmentDirections.toSelectExercise(program, muscleGroup),
                    SelectedExercisesFragment.REQUEST_CODE
                )
            }
        }.show(childFragmentManager, "CircuitTrainingFragment.ChooseMuscleTypeDialog")
    }

    private fun onAddCardio(round: CircuitRound?) {
        // A new Running is the starting activity. The saved cardio either becomes a new
        // single-circuit round or joins the given round.
        CardioEditDialog(Running()) { cardio ->
            if (round == null) circuitProgram.add(CircuitRound.create(cardio))
            else round.add(Circuit.create(cardio))
            onUpdated()
        }.show(childFragmentManager, "CircuitTrainingFragment.CardioEditDialog")
    }

    /**
     * The select-exercise screen passes the exercise picked on its detail screen up with its own
     * request code, as it does for the resistance screens.
     */
    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)
        if (requestCode != SelectedExercisesFragment.REQUEST_CODE) return
        // A result without an exercise is ignored, and targetRound is kept.
        val exercise = bundle.getParcelable<Exercise>(ExerciseDetailFragment.EXERCISE_KEY) ?: return
        val resistance = Resistance.create(exercise)
        val round = targetRound
        // The round is looked up by identity, since it may have been removed meanwhile.
        if (round != null && circuitProgram.any { it === round }) {
            round.add(Circuit.create(resistance))
        } else {
            circuitProgram.add(CircuitRound.create(resistance))
        }
        // Cleared so that the next pick starts a new round, unless onAddCircuit sets it again.
        targetRound = null
        onUpdated()
    }

    override fun onBackPressed() {
        // Without edits it leaves at once; with edits it leaves only on "yes", dropping the
        // working copy.
        if (isEdited) {
            YesNoAlert(getString(R.string.q_leave_this_page_without_saving)) { yes ->
                if (yes) super.onBackPressed()
            }.show(childFragmentManager, "CircuitTrainingFragment.DiscardDialog")
        } else {
            super.onBackPressed()
        }
    }

    private fun onSave() {
        // Passes the edited copy on; nothing is written back into the program that was passed in.
        findNavController().navigate(CircuitTrainingFragmentDirections.toProgramFulfill(program))
    }

    /**
     * Called by the adapter after each change, and by this fragment after each addition.
     */
    internal fun onUpdated() {
        isEdited = true
        applyProgram()
    }
}
