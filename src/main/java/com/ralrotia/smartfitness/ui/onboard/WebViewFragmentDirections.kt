/*
 * Builds navigation actions for the web view screen by forwarding each call, with its arguments
 * unchanged, to the same-named function of AppNavigationDirections. This lets the screen reach the
 * app-wide destinations without defining its own actions. Each function returns a NavDirections
 * object for a caller to pass to a NavController, and nothing is kept between calls.
 */
package com.ralrotia.smartfitness.ui.onboard

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor stops outside code from creating an instance, so callers use the
 * companion functions directly.
 */
class WebViewFragmentDirections private constructor() {
  companion object {
    /**
     * Defaults declared here apply whenever a caller omits an argument, so toMain() always asks
     * for tab index 0, whatever default the forwarded function declares.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections
        .toResistance(program)

    fun toCardio(program: Program? = null): NavDirections =
        AppNavigationDirections.toCardio(program)

    fun toCircuit(program: Program? = null): NavDirections =
        AppNavigationDirections.toCircuit(program)

    fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections
        .toProgramShare(program)

    fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    /**
     * The id has no default and must be supplied. It is passed on as is, with no check here.
     */
    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    fun toGallery(imageIds: IntArray): NavDirections =
        AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false and are forwarded in the same order, so toNutrition(toDiary
     * = true) forwards false, false, true.
     */
    fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false,
	    toDiary: Boolean = false): NavDirections = AppNavigationDirections.toNutrition(
        isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections
        .toExerciseDetail(exercise)

    /**
     * The date is required and the record defaults to null. Both are forwarded together in this
     * order.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? =
        null): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections
        .toNutritionPlanAddGeneral(plan)

    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections
        .toNutritionGeneralPlanDetails(plan)

    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }
}
