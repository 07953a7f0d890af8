/*
 * Lists and edits the exercise entries of one muscle group inside the program passed in the
 * arguments. init remembers the screen below as parentEntry and builds the list adapter with
 * callbacks into this fragment. Every change to the program ends in onEdited, which sets the flag
 * that ResistanceTrainingFragment takes in its own update. Exercises picked in the library come
 * back as a fragment result. Flags left by workout method screens are taken in update.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceTrainingFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.EditResistanceSetDialog
import com.ralrotia.smartfitness.ui.exerciseLibrary.detail.ExerciseDetailFragment
import com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library.SelectedExercisesFragment

/**
 * The exercises of one muscle group and their sets. Exercises are added through the exercise
 * library, and the workout method screens turn them into super sets, drop sets, pyramids or percent
 * sets. Changes go straight into the program shared with ResistanceTrainingFragment.
 */
class SelectedResistancesFragment : BaseActivityFragment(R.layout.fragment_selected_resistances) {
    private val args: SelectedResistancesFragmentArgs by navArgs()

    private lateinit var program: Program
    /**
     * The group whose entries this screen reads, adds to and reorders.
     */
    private lateinit var muscleGroup: MuscleGroup

    /**
     * Back stack entry of the screen that opened this one, told about every change.
     */
    private var parentEntry: NavBackStackEntry? = null

    private val resistanceProgram: ResistanceProgram get() = program.resistanceProgram!!

    override fun resolveArguments() {
        program = args.program
        muscleGroup = args.muscleGroup
    }

    override fun init() {
        super.init()
        // Taken once in init; the entry below this one belongs to the screen that opened it.
        parentEntry = findNavController().previousBackStackEntry

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.addExerciseBtn).setOnSingleClickListener {
            onAddExercise()
        }
        requireView().findViewById<Button>(R.id.superSetBtn).setOnSingleClickListener {
            onCreateWorkoutMethod(WorkoutMethod.SAME_MUSCLE_SUPERSET)
        }
        requireView().findViewById<Button>(R.id.differentMuscleSuperSetBtn).setOnSingleClickListener {
            onCreateWorkoutMethod(WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET)
        }
        requireView().findViewById<Button>(R.id.dropSetBtn).setOnSingleClickListener {
            onCreateWorkoutMethod(WorkoutMethod.DROP_SET)
        }
        requireView().findViewById<Button>(R.id.pyramidBtn).setOnSingleClickListener {
            onCreateWorkoutMethod(WorkoutMethod.PYRAMID)
        }
        requireView().findViewById<Button>(R.id.percentBtn).setOnSingleClickListener {
            onCreateWorkoutMethod(WorkoutMethod.PERCENT)
        }

        requireView().findViewById<RecyclerView>(R.id.resistancesRecyclerView).adapter = SelectedResistanceListAdapter(
            fragmentManager = childFragmentManager,
            resistances = { resistanceProgram.resistances(muscleGroup) },
            onExerciseDetail = ::onExerciseDetail,
            onEditSets = ::onEditSets,
            onDelete = ::onDelete,
            onUnlinkSuperset = ::onUnlinkSuperset,
            onMove = { from, to ->
                resistanceProgram.swap(muscleGroup, from, to)
                onEdited()
            },
            onUpdated = ::onEdited
        )
    }

    override fun update() {
        super.update()
        requireView().findViewById<TextView>(R.id.topBarTitleView).text = muscleGroup.title(requireContext())

        // A workout method screen opened from here changed the program.
        if (ResistanceTrainingFragment.consumeEdited(this)) {
            onEdited()
        }
        applyResistances()
    }

    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)
        when (requestCode) {
            SelectedExercisesFragment.REQUEST_CODE -> {
                // A result without an exercise is ignored.
                val exercise = bundle.getParcelable<Exercise>(ExerciseDetailFragment.EXERCISE_KEY) ?: return
                resistanceProgram.addExercise(muscleGroup, exercise)
                onEdited()
                // applyResistances needs the view, so the redraw is skipped when there is none.
                if (view != null) applyResistances()
            }
        }
    }

    private fun applyResistances() {
        val resistances = resistanceProgram.resistances(muscleGroup)
        // The empty hint shows only when the group has no entries.
        requireView().findViewById<TextView>(R.id.noExercisesView).makeVisibleOrGone(resistances.isEmpty())
        (requireView().findViewById<RecyclerView>(R.id.resistancesRecyclerView).adapter as SelectedResistanceListAdapter).update()
    }

    private fun onEdited() {
        // A null parentEntry leaves nothing flagged.
        ResistanceTrainingFragment.markEdited(parentEntry)
    }

    private fun onAddExercise() {
        // The request code routes the library's answer to the REQUEST_CODE branch of
        // onFragmentResult.
        navigate(
            SelectedResistancesFragmentDirections.toSelectExercise(program, muscleGroup),
            SelectedExercisesFragment.REQUEST_CODE
        )
    }

    private fun onCreateWorkoutMethod(workoutMethod: WorkoutMethod) {
        findNavController().navigate(
            SelectedResistancesFragmentDirections.toCreateWorkoutMethod(program, muscleGroup, workoutMethod)
        )
    }

    private fun onExerciseDetail(exercise: Exercise) {
        findNavController().navigate(SelectedResistancesFragmentDirections.toExerciseDetail(exercise))
    }

    private fun onEditSets(resistance: Resistance) {
        // Runs after the dialog reports a change, then flags the program and redraws the list.
        EditResistanceSetDialog(exercise = resistance) {
            onEdited()
            applyResistances()
        }.show(childFragmentManager, "SelectedResistancesFragment.EditResistanceSetDialog")
    }

    private fun onDelete(resistance: Resistance) {
        YesNoAlert(
            getString(R.string.are_you_sure_you_want_to_delete_this_exercise),
            onSelect = {
                if (it) {
                    // Runs only when the answer is yes.
                    resistanceProgram.deleteResistance(muscleGroup, resistance)
                    onEdited()
                    applyResistances()
                }
            }
        ).show(childFragmentManager, "SelectedResistancesFragment.DeleteDialog")
    }

    private fun onUnlinkSuperset(resistance: Resistance) {
        // The program does the unlinking; this screen only flags the change and redraws.
        resistanceProgram.unlinkSuperset(muscleGroup, resistance)
        onEdited()
        applyResistances()
    }
}
