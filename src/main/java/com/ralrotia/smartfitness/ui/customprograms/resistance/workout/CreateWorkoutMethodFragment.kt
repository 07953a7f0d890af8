/*
 * Lists the exercises of one muscle group that the chosen workout method may apply to, checks rows
 * under per-method rules in onSelect, and applies the method in onCreate. A same-muscle super set
 * and the other methods change the program at once and finish through onDone. A different-muscle
 * super set keeps the single checked exercise in pendingResistance and asks for a second muscle
 * group. It then opens the exercise list for that group and finishes in onFragmentResult when an
 * exercise comes back. onDone marks the saved parent entry edited and navigates up.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.dialogs.ChooseMuscleTypeDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceTrainingFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.ResistanceExercisesContainer
import com.ralrotia.smartfitness.ui.exerciseLibrary.detail.ExerciseDetailFragment
import com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library.SelectedExercisesFragment

/**
 * Applies a workout method to exercises of one muscle group: the picked exercises become one super
 * set, or drop sets, pyramids or percent sets. A super set with another muscle group takes one
 * exercise here and the other exercise from the library.
 */
class CreateWorkoutMethodFragment : BaseActivityFragment(R.layout.fragment_create_workout_method) {
    private val args: CreateWorkoutMethodFragmentArgs by navArgs()

    private lateinit var program: Program
    private lateinit var muscleGroup: MuscleGroup
    private lateinit var workoutMethod: WorkoutMethod

    /**
     * Built once in resolveArguments; the id is the position in the list and feeds getItemId, and
     * isSelected lives on the model so a check survives rebinding.
     */
    private var models: List<ResistanceCreateWorkoutModel> = listOf()

    /**
     * The exercise waiting for its super set partner from another muscle group.
     */
    private var pendingResistance: Resistance? = null

    /**
     * Taken in init while the entry below is still the screen that opened this one; once the
     * exercise list is pushed on top for a different-muscle super set, previousBackStackEntry
     * would be this screen, so onDone uses the saved entry.
     */
    private var parentEntry: NavBackStackEntry? = null

    private val resistanceProgram: ResistanceProgram get() = program.resistanceProgram!!

    companion object {
        /**
         * The exercise rows of ResistanceExercisesContainer; a same-muscle super set cannot hold
         * more.
         */
        private const val MAX_SUPER_SET_EXERCISES = 6

        /**
         * The exercises a method can be applied to: a super set with another muscle group may
         * extend an existing one of its kind; every other method takes exercises that are not in a
         * super set.
         */
        fun candidates(resistances: List<Resistance>, workoutMethod: WorkoutMethod): List<Resistance> {
            // Example: given a plain exercise, a same-muscle super set and a different-muscle
            // super set, DIFFERENT_MUSCLE_SUPERSET keeps the first and the last, and every other
            // method keeps only the plain one.
            return when (workoutMethod) {
                WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> resistances.filter {
                    !it.isSuperSet() || it.workoutMethod() == WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET
                }
                else -> resistances.filter { !it.isSuperSet() }
            }
        }
    }

    override fun resolveArguments() {
        program = args.program
        muscleGroup = args.muscleGroup
        workoutMethod = args.workoutMethod
        models = candidates(resistanceProgram.resistances(muscleGroup), workoutMethod).mapIndexed { index, resistance ->
            ResistanceCreateWorkoutModel(resistance, id = index.toLong())
        }
    }

    override fun init() {
        super.init()
        parentEntry = findNavController().previousBackStackEntry

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.createBtn).setOnSingleClickListener {
            onCreate()
        }
        requireView().findViewById<RecyclerView>(R.id.resistancesRecyclerView).adapter = ResistanceListAdapter()
    }

    override fun update() {
        super.update()
        requireView().findViewById<TextView>(R.id.topBarTitleView).text = getString(titleRes())
        requireView().findViewById<TextView>(R.id.descriptionView).text = getString(descriptionRes())
        // Redraws every row so the checkboxes match isSelected.
        requireView().findViewById<RecyclerView>(R.id.resistancesRecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)
        when (requestCode) {
            SelectedExercisesFragment.REQUEST_CODE -> {
                // A result without an exercise, or one arriving with no exercise waiting, changes
                // nothing; pendingResistance is cleared before the program is changed, so a second
                // result is ignored.
                val exercise = bundle.getParcelable<Exercise>(ExerciseDetailFragment.EXERCISE_KEY) ?: return
                val resistance = pendingResistance ?: return
                pendingResistance = null
                resistanceProgram.configureDifferentMuscleSuperSet(muscleGroup, resistance, listOf(exercise))
                onDone()
            }
        }
    }

    @StringRes
    private fun titleRes(): Int = when (workoutMethod) {
        WorkoutMethod.SAME_MUSCLE_SUPERSET -> R.string.super_set
        WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> R.string.different_muscle_super_set
        WorkoutMethod.DROP_SET -> R.string.drop_set
        WorkoutMethod.PYRAMID -> R.string.pyramid
        WorkoutMethod.PERCENT -> R.string.percent
        else -> R.string.exercises
    }

    @StringRes
    private fun descriptionRes(): Int = when (workoutMethod) {
        WorkoutMethod.SAME_MUSCLE_SUPERSET -> R.string.super_set_description
        WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> R.string.different_muscle_super_set_description
        else -> R.string.workout_method_description
    }

    private fun onSelect(model: ResistanceCreateWorkoutModel) {
        // Unchecking is never limited; the rules below apply only when a row is checked.
        if (model.isSelected) {
            model.isSelected = false
        } else {
            when (workoutMethod) {
                // One exercise is joined with exercises of another group.
                WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> models.forEach { it.isSelected = false }
                WorkoutMethod.SAME_MUSCLE_SUPERSET -> {
                    // Example: checked rows with 2 and 3 exercises make 5; a row with 2 more would
                    // reach 7 and is refused with the toast, while one with 1 more makes 6 and is
                    // allowed.
                    val exerciseCount = models.filter { it.isSelected }.sumOf { it.resistance.exercises().size }
                    if (exerciseCount + model.resistance.exercises().size > MAX_SUPER_SET_EXERCISES) {
                        Helper.showErrorToast(requireContext(), R.string.super_set_max_exercises)
                        return
                    }
                }
                else -> {}
            }
            // Reached for every method except a refused same-muscle super set; for a
            // different-muscle super set the other rows were just cleared, so at most one row is
            // checked.
            model.isSelected = true
        }
        requireView().findViewById<RecyclerView>(R.id.resistancesRecyclerView).adapter?.notifyDataSetChanged()
    }

    private fun onCreate() {
        val selected = models.filter { it.isSelected }.map { it.resistance }
        when (workoutMethod) {
            WorkoutMethod.SAME_MUSCLE_SUPERSET -> {
                resistanceProgram.createSameMuscleSuperSet(muscleGroup, selected)
                onDone()
            }
            WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                // With nothing checked this does nothing. Otherwise the one checked exercise waits
                // in pendingResistance while a second muscle group is chosen and its exercises are
                // listed, and onFragmentResult finishes the super set. A later tap on create
                // replaces the waiting exercise.
                pendingResistance = selected.firstOrNull() ?: return
                ChooseMuscleTypeDialog(getString(R.string.choose_muscle_group)) { otherMuscleGroup ->
                    navigate(
                        CreateWorkoutMethodFragmentDirections.toSelectExercise(program, otherMuscleGroup, pendingResistance),
                        SelectedExercisesFragment.REQUEST_CODE
                    )
                }.show(childFragmentManager, "CreateWorkoutMethodFragment.ChooseMuscleTypeDialog")
            }
            else -> {
                // Each checked exercise gets the method on its own; none are joined.
                selected.forEach { it.applyWorkoutMethod(workoutMethod) }
                onDone()
            }
        }
    }

    /**
     * Reports the change to the exercises screen and goes back to it.
     */
    private fun onDone() {
        ResistanceTrainingFragment.markEdited(parentEntry)
        findNavController().navigateUp()
    }

    /**
     * Reads the fragment's models directly, so notifyDataSetChanged is enough after a change.
     */
    inner class ResistanceListAdapter : RecyclerView.Adapter<ResistanceListAdapter.ResistanceViewHolder>() {

        init {
            // Stable ids must be turned on before the adapter is attached, and init attaches it
            // only after construction.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResistanceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.create_workout_method_list_item, parent, false)
            return ResistanceViewHolder(view)
        }

        override fun onBindViewHolder(holder: ResistanceViewHolder, position: Int) {
            holder.bind(models[position])
        }

        override fun getItemCount(): Int = models.size

        override fun getItemId(position: Int): Long = models[position].id

        inner class ResistanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private lateinit var model: ResistanceCreateWorkoutModel

            init {
                view.setOnSingleClickListener { onSelect(model) }
                // Taps on the exercises container reach onSelect through its onClicked, so the
                // whole row toggles; model is read at tap time, after bind has set it.
                view.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).onClicked = { onSelect(model) }
            }

            fun bind(model: ResistanceCreateWorkoutModel) {
                this.model = model
                itemView.findViewById<ResistanceExercisesContainer>(R.id.exercisesContainer).bind(model.resistance)
                itemView.findViewById<ImageView>(R.id.checkboxView).setImageResource(
                    if (model.isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked
                )
            }
        }
    }
}
