/*
 * Supplies navigation targets for the general plan details screen by forwarding each call, with
 * the same arguments, to AppNavigationDirections and returning the resulting NavDirections. The
 * defaulted parameters let callers omit optional values such as a program, a record or the
 * nutrition flags. The private constructor leaves the companion functions as the only entry point,
 * so callers write GeneralPlanDetailsFragmentDirections.toX(...) and pass the result to a
 * NavController.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The lint suppression covers the class-naming check on this declaration.
 */
@Suppress("ClassName")
class GeneralPlanDetailsFragmentDirections private constructor() {
  companion object {
    /**
     * Opens the main destination on the tab given by tabIndex, which is 0 unless the caller passes
     * another index.
     */
    fun toMain(tabIndex: Int = 0): NavDirections =
      AppNavigationDirections.toMain(tabIndex)
    fun toResistance(program: Program? = null): NavDirections =
      AppNavigationDirections.toResistance(program)
    fun toCardio(program: Program? = null): NavDirections =
      AppNavigationDirections.toCardio(program)
    fun toCircuit(program: Program? = null): NavDirections =
      AppNavigationDirections.toCircuit(program)
    fun toProgramShare(program: Program? = null): NavDirections =
      AppNavigationDirections.toProgramShare(program)
    fun toPremium(): NavDirections =
      AppNavigationDirections.toPremium()
    fun toLoginMethod(): NavDirections =
      AppNavigationDirections.toLoginMethod()
    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
      AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
    fun toGallery(imageIds: IntArray): NavDirections =
      AppNavigationDirections.toGallery(imageIds)
    /**
     * All three flags default to false, so a bare toNutrition() call opens the nutrition
     * destination with none of them set.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = AppNavigationDirections.toNutrition(
      isFromSideMenu = isFromSideMenu,
      toPlans = toPlans,
      toDiary = toDiary,
    )
    fun toExerciseDetail(exercise: Exercise): NavDirections =
      AppNavigationDirections.toExerciseDetail(exercise)
    /**
     * The record defaults to null, so a caller can pass only a date and leave the record out.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
      AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
      AppNavigationDirections.toNutritionPlanAddGeneral(plan)
    /**
     * isCreating defaults to false, so a plain call opens the facts details without the creating
     * flag.
     */
    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
      AppNavigationDirections.toFactDetails(facts, isCreating)
    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
      AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
    fun toPlanShare(plan: Plan): NavDirections =
      AppNavigationDirections.toPlanShare(plan)
    fun toFullscreenImage(imageUrl: String): NavDirections =
      AppNavigationDirections.toFullscreenImage(imageUrl)
    fun toNutritionDiaryFilter(): NavDirections =
      AppNavigationDirections.toNutritionDiaryFilter()
  }
}
