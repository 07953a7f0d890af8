/*
 * Builds the navigation actions that can start from the premium screen. One action is local: it
 * leads to a web view and carries a single url argument. The companion's other factories pass
 * their arguments, defaults included, straight to AppNavigationDirections, so callers can reach
 * the app-wide actions through this class. Callers use only the companion, since the class cannot
 * be instantiated.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

class PremiumFragmentDirections private constructor() {
  /**
   * Being a data class, two ToWebView values are equal when their url strings are equal.
   */
  private data class ToWebView(
    val url: String
  ) : NavDirections {
    /**
     * This id must match the action declared in the navigation graph, or navigate cannot resolve
     * it.
     */
    override fun getActionId(): Int
      = R.id.toWebView

    override fun getArguments(): Bundle
      {
        // A new Bundle is built on each call. The "url" key must match the argument name the web
        // view destination reads.
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    /**
     * The return type is the NavDirections interface, so ToWebView itself stays private to this
     * class.
     */
    public fun toWebView(url: String): NavDirections = ToWebView(url)

    /**
     * The tab index defaults to 0 and is forwarded unchanged.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * A null program, the default, is forwarded as is. The cardio, circuit and share factories
     * below follow the same pattern.
     */
    public fun toResistance(fixedProgram: Program? = null): NavDirections =
        AppNavigationDirections.toResistance(fixedProgram)

    public fun toCardio(fixedProgram: Program? = null): NavDirections =
        AppNavigationDirections.toCardio(fixedProgram)

    public fun toCircuit(fixedProgram: Program? = null): NavDirections =
        AppNavigationDirections.toCircuit(fixedProgram)

    public fun toProgramShare(fixedProgram: Program? = null): NavDirections =
        AppNavigationDirections.toProgramShare(fixedProgram)

    public fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    public fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    public fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    public fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false and are passed on in the same order.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The date is required and the record is optional, defaulting to null.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating defaults to false and is forwarded along with the facts.
     */
    public fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false):
        NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

    public fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    public fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    public fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    public fun toNutritionDiaryFilter(): NavDirections =
        AppNavigationDirections.toNutritionDiaryFilter()
  }
}
