/*
 * Builds the NavDirections objects for each navigation action reachable from the body-fat screen.
 * The edit-profile and history actions carry no arguments, so they use ActionOnlyNavDirections.
 * Record details uses a private data class that packs its id into a Bundle. Every other factory
 * delegates to AppNavigationDirections and forwards its arguments and defaults unchanged, so those
 * shared actions are defined in one place.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor means no instance can be made; callers use only the companion functions.
 */
class BodyFatFragmentDirections private constructor() {
    /**
     * Holds the record id as its only argument; as a data class, two instances with the same id
     * compare equal.
     */
    private data class ToRecordDetails(val recordId: Int) : NavDirections {
        override fun getActionId(): Int = R.id.toRecordDetails
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "recordId" must match the argument name the destination reads, or the
            // destination will not find the value.
            result.putInt("recordId", recordId)
            return result
        }
    }

    companion object {
        fun toEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.toEditProfile)

        fun toRecordDetails(recordId: Int): NavDirections = ToRecordDetails(recordId)

        fun toHistory(): NavDirections = ActionOnlyNavDirections(R.id.toHistory)

        /**
         * When no tab is given, tabIndex is 0 and is forwarded as such.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

        /**
         * Program is optional here and in the three factories below; a null default is passed on
         * to the shared action as is.
         */
        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(
            program
        )

        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(
            program
        )

        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(
            program
        )

        fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(
            program
        )

        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections = AppNavigationDirections.toFixedProgramDetails(
            fixedProgramId
        )

        /**
         * toGallery takes the same IntArray type as the per-site image arrays in BodyFatImages.kt,
         * so one of them can be passed directly.
         */
        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(
            imageIds
        )

        /**
         * All three flags default to false and are forwarded in this same order, so swapping two
         * arguments changes the destination's behaviour without a compile error.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(
            exercise
        )

        /**
         * A date is required, and the record defaults to null when the caller has none.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(
            plan
        )

        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(
            plan
        )

        fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(
            imageUrl
        )

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
