/*
 * Builds the NavDirections used to leave the body fat history screen. These are record details
 * carrying an id, graphs and back-to-main actions with no arguments, and the app-wide actions
 * forwarded to AppNavigationDirections. Each result pairs an action id with an arguments Bundle.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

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
 * Only the companion functions are usable; the class itself is never instantiated.
 */
class BodyFatHistoryFragmentDirections private constructor() {
    /**
     * Being a data class, two instances for the same recordId compare equal.
     */
    private data class ToRecordDetails(val recordId: Int) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            // The key "recordId" must match the argument name the destination reads, so renaming
            // either side breaks the lookup.
            bundle.putInt("recordId", recordId)
            return bundle
        }

        /**
         * Navigation throws if this action id is not reachable from the current destination.
         */
        override fun getActionId(): Int = R.id.toRecordDetails
    }

    companion object {
        /**
         * Callers only see NavDirections, so the private class stays hidden behind this factory.
         */
        fun toRecordDetails(recordId: Int): NavDirections = ToRecordDetails(recordId)
        /**
         * ActionOnlyNavDirections carries only the action id with an empty arguments Bundle.
         */
        fun toGraphs(): NavDirections = ActionOnlyNavDirections(R.id.toGraphs)
        fun backToMain(): NavDirections = ActionOnlyNavDirections(R.id.backToMain)
        /**
         * From here down, each function forwards to the global action of the same name, with the
         * defaults declared here applied first.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)
        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)
        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)
        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)
        fun toProgramShare(program: Program? = null): NavDirections =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()
        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()
        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)
        /**
         * All three flags default to false, and any mix of them is forwarded unchanged.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)
        /**
         * The date is required, while record defaults to null when omitted.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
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

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
