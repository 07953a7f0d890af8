/*
 * Lists the navigation actions reachable from the comparison screen, each forwarding its arguments
 * unchanged to the same-named function of AppNavigationDirections and returning the NavDirections
 * it builds. No action here adds destinations or defaults of its own beyond the parameter defaults
 * declared on these wrappers, so behaviour lives in AppNavigationDirections. Callers pass the
 * result to a NavController.
 */
package com.ralrotia.smartfitness.ui.measurements.comparison

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The constructor is private, so these actions are reached only through the companion, as in
 * MeasurementsComparisonFragmentDirections.toMain().
 */
class MeasurementsComparisonFragmentDirections private constructor() {
    companion object {
        /**
         * With no argument the tab index passed on is 0.
         */
        fun toMain(
            tabIndex: Int = 0
        ): NavDirections = AppNavigationDirections.toMain(tabIndex)

        /**
         * program may be null and defaults to null; the cardio, circuit and share actions below
         * follow the same rule.
         */
        fun toResistance(
            program: Program? = null
        ): NavDirections = AppNavigationDirections.toResistance(program)

        fun toCardio(
            program: Program? = null
        ): NavDirections = AppNavigationDirections.toCardio(program)

        fun toCircuit(
            program: Program? = null
        ): NavDirections = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(
            program: Program? = null
        ): NavDirections = AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        /**
         * Unlike the program actions, this one has no default, so an id must always be supplied.
         */
        fun toFixedProgramDetails(
            fixedProgramId: Int
        ): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(
            imageIds: IntArray
        ): NavDirections = AppNavigationDirections.toGallery(imageIds)

        /**
         * Called with no arguments, all three flags are false; for example toNutrition(toDiary =
         * true) passes false, false, true in that order.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(
            exercise: Exercise
        ): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * date is required while record defaults to null.
         */
        fun toNutritionDiaryAddRecord(
            date: Date,
            record: DiaryRecord? = null
        ): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(
            plan: Plan? = null
        ): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * isCreating is false unless given explicitly.
         */
        fun toFactDetails(
            facts: NutritionFacts,
            isCreating: Boolean = false
        ): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(
            plan: Plan
        ): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(
            plan: Plan
        ): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(
            imageUrl: String
        ): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
