/*
 * Holds the navigation actions offered from the nutrition diary's fullscreen image screen. Each
 * companion function passes its arguments unchanged to the function of the same name on
 * AppNavigationDirections and returns the NavDirections it builds. No screen-specific routes are
 * added here, so changing a route's arguments means changing both this file and
 * AppNavigationDirections. The result is meant for Navigation's navigate call.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor blocks instances, so the companion functions are the only way in.
 */
class NutritionDiaryFullscreenImageFragmentDirections private constructor() {
  companion object {
    /**
     * When no tab is given, tabIndex is 0.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * Program is optional and defaults to null, the same as in toCardio, toCircuit and
     * toProgramShare.
     */
    public fun toResistance(program: Program? = null): NavDirections =
        AppNavigationDirections.toResistance(program)

    public fun toCardio(program: Program? = null): NavDirections =
        AppNavigationDirections.toCardio(program)

    public fun toCircuit(program: Program? = null): NavDirections =
        AppNavigationDirections.toCircuit(program)

    public fun toProgramShare(program: Program? = null): NavDirections =
        AppNavigationDirections.toProgramShare(program)

    public fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    public fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    public fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    /**
     * The caller's IntArray is handed on as it is.
     */
    public fun toGallery(imageIds: IntArray): NavDirections =
        AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false, so a bare toNutrition() sets none of them.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * A date is always required; record stays null unless an existing DiaryRecord is passed.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating is false unless set.
     */
    public fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    public fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    public fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    public fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    public fun toNutritionDiaryFilter(): NavDirections =
        AppNavigationDirections.toNutritionDiaryFilter()
  }
}
