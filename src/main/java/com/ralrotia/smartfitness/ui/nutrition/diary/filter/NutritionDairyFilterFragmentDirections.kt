/*
 * Gives the nutrition diary filter screen its navigation actions, each a companion function that
 * passes its arguments straight to the AppNavigationDirections function of the same name and
 * returns the NavDirections that function builds. No function adds logic of its own. Default
 * arguments are filled in here before forwarding, so they decide what reaches the shared
 * directions when a caller leaves a parameter out.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

/**
 * The private constructor blocks instantiation, so callers reach these actions only through the
 * companion.
 */
class NutritionDairyFilterFragmentDirections private constructor() {
  companion object {
    /**
     * Calling toMain() with no argument forwards tab index 0.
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
     * The id array is handed over as given, with no default, so the caller must supply it even
     * when empty.
     */
    fun toGallery(
      imageIds: IntArray
    ): NavDirections = AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false, so toNutrition(toDiary = true) forwards false, false, true
     * in that order.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * A date is required, while record defaults to null when the caller supplies none.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * The isCreating flag is false unless the caller sets it.
     */
    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

    /**
     * Takes no arguments, so the forwarded call carries no values.
     */
    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }
}
