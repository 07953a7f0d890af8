/*
 * Supplies the NavDirections objects for leaving the sign-in choice screen. toLogin and toSignUp
 * wrap the same action ids that LoginMethodFragment passes straight to navController.navigate, and
 * they carry no arguments. The remaining functions forward their parameters unchanged to
 * AppNavigationDirections, matching the shared set that LoginFragmentDirections also exposes.
 */
package com.ralrotia.smartfitness.ui.onboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

@Suppress("UNUSED", "ClassName")
public class LoginMethodFragmentDirections private constructor() {
  public companion object {
    /**
     * Each call returns a new ActionOnlyNavDirections whose argument bundle is empty.
     */
    public fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.toLogin)

    public fun toSignUp(): NavDirections = ActionOnlyNavDirections(R.id.toSignUp)

    /**
     * tabIndex defaults to 0, the same default as in LoginFragmentDirections.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * The four program functions accept null, which is also their default, and pass it on as is.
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

    public fun toGallery(imageIds: IntArray): NavDirections =
        AppNavigationDirections.toGallery(imageIds)

    /**
     * Calling with no arguments sends false for all three flags.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * date is required, while record may be null and defaults to null.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating defaults to false when only facts is given.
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
