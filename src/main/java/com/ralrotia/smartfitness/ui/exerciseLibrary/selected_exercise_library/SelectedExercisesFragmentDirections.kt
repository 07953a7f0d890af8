/*
 * Lists the navigation actions that can be taken from the selected-exercises screen. Most
 * companion functions forward straight to AppNavigationDirections with the same parameters and
 * defaults. Only toExerciseDetailLibrary builds a local NavDirections. That object's action id is
 * R.id.toExerciseDetailLibrary, and its Bundle carries the exercise under "exercise". The private
 * constructor means the class is never instantiated and is reached only through its companion.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.io.Serializable
import java.util.Date

class SelectedExercisesFragmentDirections private constructor() {
    /**
     * Being a data class, two instances built from equal exercises compare equal and share a hash
     * code.
     */
    private data class ToExerciseDetailLibrary(
        val exercise: Exercise
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toExerciseDetailLibrary

        /**
         * The casts are guarded by the isAssignableFrom checks, so only the branch matching
         * Exercise's declared interfaces runs.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Parcelable is tried first, so a type implementing both interfaces is always
                // stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Exercise::class.java)) {
                    result.putParcelable("exercise", this.exercise as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
                    result.putSerializable("exercise", this.exercise as Serializable)
                } else {
                    // This is thrown only when getArguments is called, not when the directions
                    // object is created.
                    throw UnsupportedOperationException(Exercise::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * With no argument, tabIndex is 0.
         */
        fun toMain(tabIndex: Int = 0) =
            AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null) =
            AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null) =
            AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null) =
            AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null) =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium() = AppNavigationDirections.toPremium()

        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int) =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray) =
            AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false, so a bare call passes false for each.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ) = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The record defaults to null, so callers that have no existing DiaryRecord can omit it.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan) =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        /**
         * The return type is the NavDirections interface, which keeps the private class out of
         * callers' view.
         */
        fun toExerciseDetailLibrary(exercise: Exercise): NavDirections = ToExerciseDetailLibrary(exercise)

        fun toPlanShare(plan: Plan) =
            AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) =
            AppNavigationDirections.toFullscreenImage(imageUrl)

        /**
         * Takes no arguments and simply delegates.
         */
        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
