/*
 * Builds the navigation actions that can start from the weight history screen. One action, toward
 * the add-weight screen, is defined here with its own argument bundle. Every other factory
 * forwards to AppNavigationDirections and keeps the same default values, so callers get the same
 * NavDirections as from the shared graph actions.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.os.Bundle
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
class WeightHistoryFragmentDirections private constructor() {
    /**
     * Being a data class, two directions with equal weight and flag compare equal. Its bundle keys
     * must match what the destination screen reads.
     */
    private data class ToAddWeightFragment(val currentWeight: Float, val fromMainScreen: Boolean) : NavDirections {
        override fun getArguments() = Bundle().apply {
            putFloat("currentWeight", currentWeight)
            putBoolean("fromMainScreen", fromMainScreen)
        }

        /**
         * This id must exist as an action in the navigation graph for the weight history
         * destination, or navigating with it fails at runtime.
         */
        override fun getActionId() = R.id.toAddWeightFragment
    }

    companion object {
        /**
         * The public return type is NavDirections, so callers cannot reach the private class.
         */
        fun toAddWeightFragment(currentWeight: Float, fromMainScreen: Boolean): NavDirections = ToAddWeightFragment(currentWeight, fromMainScreen)

        /**
         * With no argument, tabIndex is 0.
         */
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null) = AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null) = AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null) = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null) =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium() = AppNavigationDirections.toPremium()

        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int) =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray) =
            AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false, so a bare toNutrition() sets none of them.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ) =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The record defaults to null; the date is always required.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * isCreating defaults to false when only facts are given.
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan) =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan) =
            AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) =
            AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter() =
            AppNavigationDirections.toNutritionDiaryFilter()
    }
}
