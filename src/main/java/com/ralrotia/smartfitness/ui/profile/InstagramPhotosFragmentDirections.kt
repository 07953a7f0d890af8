/*
 * Provides navigation actions for this screen. Each one passes its arguments unchanged to the
 * function of the same name on AppNavigationDirections and returns the NavDirections it gives
 * back. Nothing is stored here, so the functions can be called in any order. The only logic added
 * is the defaults: tab 0, a null program, plan or record, and false flags.
 */
package com.ralrotia.smartfitness.ui.profile

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor blocks instances, so callers reach these actions only through the
 * companion object.
 */
class InstagramPhotosFragmentDirections private constructor() {
  companion object {
    /**
     * When tabIndex is omitted it becomes 0, so toMain() and toMain(0) produce the same
     * directions.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * Program defaults to null here, as it does in toCardio, toCircuit and toProgramShare.
     */
    fun toResistance(program: Program? = null): NavDirections =
        AppNavigationDirections.toResistance(program)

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
     * All three flags are positional Booleans that default to false, so toNutrition(true) sets
     * only isFromSideMenu.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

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
     * isCreating defaults to false.
     */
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
