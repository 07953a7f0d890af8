/*
 * Builds the navigation actions available from the fixed-program details screen. The private
 * ToProgramDetail class carries a program and a fixed-program flag, and turns them into an action
 * id and a Bundle when navigation asks for them. Every other companion function just hands its
 * arguments to the matching shared action in AppNavigationDirections and returns that result.
 * Callers never create this class; they call the companion functions and pass the returned
 * NavDirections to a navigation controller.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.details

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

/**
 * The private constructor means instances can't be made, so the companion functions are the only
 * way in.
 */
class FixedProgramDetailsFragmentDirections private constructor() {
    /**
     * Being a data class, two actions with an equal program and the same flag compare as equal.
     */
    private data class ToProgramDetail(
        val program: Program,
        val isFixedProgram: Boolean = false
    ) : NavDirections {
        /**
         * The id comes from the generated R class, so it has to match an action declared in the
         * navigation resources.
         */
        override fun getActionId(): Int = R.id.toProgramDetail

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check uses the declared Program class, not the runtime object. If Program
            // implements both interfaces, the Parcelable branch wins.
            if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                result.putParcelable("program", this.program as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                result.putSerializable("program", this.program as Serializable)
            } else {
                // The exception is thrown only when getArguments runs, not when the action is
                // created through toProgramDetail.
                throw UnsupportedOperationException("${Program::class.java.name} must implement Parcelable or Serializable or must " +
                        "be an Enum.")
            }

            // The flag is stored even when it is false, so a reader of this Bundle always finds
            // the "isFixedProgram" key next to "program".
            result.putBoolean("isFixedProgram", this.isFixedProgram)
            return result
        }
    }

    companion object {
        /**
         * This is the only action defined locally. isFixedProgram defaults to false when the
         * caller leaves it out.
         */
        fun toProgramDetail(program: Program, isFixedProgram: Boolean = false): NavDirections =
            ToProgramDetail(program, isFixedProgram)

        /**
         * This and the following functions add no logic. Default values such as tabIndex 0 or a
         * null program are applied here and then passed on unchanged.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null): NavDirections =
            AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections =
            AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections =
            AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null): NavDirections =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray): NavDirections =
            AppNavigationDirections.toGallery(imageIds)

        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The date is required, while the record can be null.
         */
        fun toNutritionDiaryAddRecord(
            date: Date,
            record: DiaryRecord? = null
        ): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String): NavDirections =
            AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections =
            AppNavigationDirections.toNutritionDiaryFilter()

    }
}
