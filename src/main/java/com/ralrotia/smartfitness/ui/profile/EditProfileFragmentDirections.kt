/*
 * Builds the navigation actions available from the profile editing screen. Each companion function
 * forwards its arguments unchanged to the matching AppNavigationDirections factory and returns the
 * NavDirections that factory produces. Default values, such as tab index 0, a null program or plan
 * and false flags, are filled in here before forwarding, so callers can leave out those arguments.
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
 * With a private constructor, the class cannot be instantiated, and callers can only use the
 * companion functions.
 */
class EditProfileFragmentDirections private constructor() {
  companion object {
    /**
     * Called with no argument, tabIndex is 0, and that 0 is what AppNavigationDirections receives.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * A missing program is forwarded as null rather than being replaced; toCardio, toCircuit and
     * toProgramShare behave the same way.
     */
    fun toResistance(program: Program? = null): NavDirections =
        AppNavigationDirections.toResistance(program)

    fun toCardio(program: Program? = null): NavDirections =
        AppNavigationDirections.toCardio(program)

    fun toCircuit(program: Program? = null): NavDirections =
        AppNavigationDirections.toCircuit(program)

    fun toProgramShare(program: Program? = null): NavDirections =
        AppNavigationDirections.toProgramShare(program)

    fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

    /**
     * The three flags default to false and are forwarded in the same order, so toNutrition(toDiary
     * = true) passes false, false, true.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The date is required, while the record may be omitted and then travels as null.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * When isCreating is left out, the facts are forwarded with isCreating set to false.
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
