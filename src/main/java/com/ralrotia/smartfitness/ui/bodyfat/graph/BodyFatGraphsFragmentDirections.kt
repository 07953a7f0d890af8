/*
 * Offers the navigation actions reachable from the body fat graphs screen, and every one simply
 * forwards to the same-named global action in AppNavigationDirections and returns its
 * NavDirections. There are no screen-local actions here, so the set matches the app-wide list. The
 * private constructor means callers only use the companion functions. Defaults declared here are
 * filled in before forwarding, so omitting an argument passes, for example, tabIndex 0 or a null
 * program.
 */
package com.ralrotia.smartfitness.ui.bodyfat.graph

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

/**
 * No instances are ever created; the companion object holds all entry points.
 */
class BodyFatGraphsFragmentDirections private constructor() {
    companion object {
        /**
         * A call with no argument forwards tabIndex 0.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)
        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)
        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)
        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)
        fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(program)
        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()
        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()
        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
        /**
         * The array is handed on as received, so later changes to it by the caller are not guarded
         * against here.
         */
        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)
        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)
        /**
         * The date is required, while record defaults to null when the caller omits it.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)
        /**
         * isCreating defaults to false, so it must be passed explicitly to forward true.
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)
        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)
        fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)
        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
