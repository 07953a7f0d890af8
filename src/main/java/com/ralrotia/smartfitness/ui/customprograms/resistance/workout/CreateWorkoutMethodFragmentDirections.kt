/*
 * Builds the navigation actions that lead away from the create-workout-method screen.
 * toSelectExercise wraps its arguments in a private NavDirections. That object reports
 * R.id.toSelectExercise as its action id and packs the arguments into a Bundle under "program",
 * "muscleGroup" and "parentExercise". Every other factory hands its parameters, and their
 * defaults, straight to AppNavigationDirections. Callers pass the returned NavDirections to a
 * navigation controller, which reads the action id and the argument Bundle from it.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.workout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The constructor is private and nothing here creates an instance; all entry points live in the
 * companion object.
 */
class CreateWorkoutMethodFragmentDirections private constructor() {
    companion object {
        /**
         * parentExercise defaults to null, so callers without a parent pass only program and
         * muscle group. When Resistance implements Parcelable or Serializable, that null is still
         * written under its key.
         */
        fun toSelectExercise(
                program: Program,
                muscleGroup: MuscleGroup,
                parentExercise: Resistance? = null
        ): NavDirections = ToSelectExercise(program, muscleGroup, parentExercise)

        /**
         * Calling toMain() with no argument is the same as calling toMain(0).
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections  = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false and are forwarded in the same order, so
         * toNutrition(toDiary = true) passes false, false, true.
         */
        fun toNutrition(
                isFromSideMenu: Boolean = false,
                toPlans: Boolean = false,
                toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }

    /**
     * Only toSelectExercise creates this class. As a data class, two actions with equal arguments
     * compare equal.
     */
    private data class ToSelectExercise(
            val program: Program,
            val muscleGroup: MuscleGroup,
            val parentExercise: Resistance? = null
    ) : NavDirections {
        override fun getActionId() = R.id.toSelectExercise

        /**
         * This suppression does the same job as the one in the args class: each cast sits behind
         * the isAssignableFrom check that makes it valid.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is preferred over Serializable, matching the order that the receiving
            // screen's argument reader expects for these types.
            if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                result.putParcelable("program", this.program as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                result.putSerializable("program", this.program as Serializable)
            } else {
                throw UnsupportedOperationException(Program::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
            } else {
                throw UnsupportedOperationException(MuscleGroup::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // This nullable argument uses nullable casts, so a null parentExercise is stored as a
            // null value instead of failing. There is no else branch, so if Resistance implemented
            // neither interface the key would be left out and nothing would be thrown.
            if (Parcelable::class.java.isAssignableFrom(Resistance::class.java)) {
                result.putParcelable("parentExercise", this.parentExercise as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
                result.putSerializable("parentExercise", this.parentExercise as Serializable?)
            }
            return result
        }
    }
}
