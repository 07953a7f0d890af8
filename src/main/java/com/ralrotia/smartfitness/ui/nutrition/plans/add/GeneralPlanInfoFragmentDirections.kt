/*
 * Builds NavDirections for leaving the general plan info screen. One local action carries a Plan
 * to the plan details destination, and every other companion function forwards to
 * AppNavigationDirections with the same arguments and defaults. Each result exposes an action id
 * and an argument Bundle, the pair a navigation controller reads when it navigates.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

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
 * The private constructor means no instances are made; all use goes through the companion
 * functions.
 */
class GeneralPlanInfoFragmentDirections private constructor() {

    /**
     * As a data class, two instances are equal when they hold equal plans.
     */
    private data class ToPlanDetails(
        val plan: Plan
    ) : NavDirections {
        override fun getActionId() = R.id.toPlanDetails

        /**
         * The Bundle is rebuilt on every call, with the plan stored under the key "plan".
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch depends on the declared Plan class, not the instance, so every call takes
            // the same path. Parcelable is checked first, so a Plan implementing both interfaces
            // is stored with putParcelable.
            if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
                result.putParcelable("plan", this.plan as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
                result.putSerializable("plan", this.plan as Serializable)
            } else {
                // This is thrown only when getArguments is called. Building the direction with
                // toPlanDetails never fails.
                throw UnsupportedOperationException(Plan::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * This is the only destination defined here. It returns the private ToPlanDetails behind
         * the NavDirections type.
         */
        fun toPlanDetails(plan: Plan): NavDirections = ToPlanDetails(plan)

        /**
         * With no argument, tabIndex is 0.
         */
        fun toMain(tabIndex: Int = 0): NavDirections =
                AppNavigationDirections.toMain(tabIndex)

        /**
         * The program may be null, and it defaults to null. The same holds for toCardio, toCircuit
         * and toProgramShare.
         */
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

        /**
         * All three flags default to false, so toNutrition() passes false, false, false.
         */
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary:
        Boolean = false): NavDirections =
                AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections =
                AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The date is required and the record defaults to null.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
                AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
                AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * When isCreating is omitted, it is passed on as false.
         */
        fun toFactDetails(
            facts: NutritionFacts,
            isCreating: Boolean = false
        ): NavDirections =
                AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
                AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String): NavDirections =
                AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
