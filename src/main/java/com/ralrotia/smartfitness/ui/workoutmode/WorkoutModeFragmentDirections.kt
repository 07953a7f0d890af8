/*
 * Lists the navigation targets reachable from the workout-mode screen. Each one forwards its
 * arguments unchanged to the matching AppNavigationDirections factory and returns the
 * NavDirections from it. The private constructor leaves the companion functions as the only entry
 * points. Defaults declared here, such as tabIndex 0 or a null program, are always passed
 * explicitly, so a caller that omits an argument gets these values rather than any default that
 * AppNavigationDirections declares.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

class WorkoutModeFragmentDirections private constructor() {
    companion object {
        fun toMain(
            tabIndex: Int = 0
        ): NavDirections = AppNavigationDirections.toMain(tabIndex)
        /**
         * The program-based routes toResistance, toCardio, toCircuit and toProgramShare all accept
         * null, so each of them can be opened without a program.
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
         * Targets with no default, such as fixedProgramId, imageIds, exercise, plan and imageUrl,
         * must always be supplied by the caller.
         */
        fun toFixedProgramDetails(
            fixedProgramId: Int
        ): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
        fun toGallery(
            imageIds: IntArray
        ): NavDirections = AppNavigationDirections.toGallery(imageIds)
        /**
         * All three flags default to false and are forwarded in the order isFromSideMenu, toPlans,
         * toDiary. They share the Boolean type, so swapping two positional arguments would change
         * the request without any compile error.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu,
                toPlans, toDiary)
        fun toExerciseDetail(
            exercise: Exercise
        ): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)
        /**
         * date is required and record may be null; on toFactDetails below, isCreating likewise
         * defaults to false.
         */
        fun toNutritionDiaryAddRecord(
            date: Date,
            record: DiaryRecord? = null
        ): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        fun toNutritionPlanAddGeneral(
            plan: Plan? = null
        ): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)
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
        fun toNutritionDiaryFilter(): NavDirections =
                AppNavigationDirections.toNutritionDiaryFilter()
    }
}
