/*
 * Provides navigation directions from this activity by forwarding every call unchanged to
 * AppNavigationDirections, so each destination and its arguments are defined there. The private
 * constructor means callers use only the companion functions, which return NavDirections objects
 * for a NavController to navigate with.
 */
package com.ralrotia.smartfitness.ui.weight.goalreached

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

class GoalReachedActivityDirections private constructor() {
    companion object {
        /**
         * tabIndex defaults to 0 when no tab is given.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)
        /**
         * The resistance, cardio, circuit and share directions take an optional Program that
         * defaults to null.
         */
        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)
        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)
        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)
        fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(program)
        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()
        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()
        /**
         * The fixed program is passed by id, not as an object.
         */
        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)
        /**
         * All three flags default to false, so a plain call passes false, false, false.
         */
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)
        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)
        /**
         * The date is required, and the record defaults to null.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)
        /**
         * isCreating defaults to false.
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)
        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)
        fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)
        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
