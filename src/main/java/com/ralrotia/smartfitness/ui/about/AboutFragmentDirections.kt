/*
 * Builds NavDirections for navigating away from the about screen. Only the web view action is
 * defined here: ToWebView puts the url into a Bundle under the key "url" and targets the
 * R.id.toWebView action. Every other companion function passes its arguments unchanged to
 * AppNavigationDirections, so those shared destinations can be reached from this screen with the
 * same defaults.
 */
package com.ralrotia.smartfitness.ui.about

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

/**
 * Never instantiated, because every entry point is a companion function.
 */
class AboutFragmentDirections private constructor() {
  /**
   * As a data class, two ToWebView instances with the same url compare equal.
   */
  @kotlin.Suppress("CLASS_NAME_INCORRECT")
  private data class ToWebView(
    public val url: String
  ) : NavDirections {
    public override fun getActionId(): Int
      = R.id.toWebView

    public override fun getArguments(): Bundle
      {
        // A new Bundle is built on each call, so a caller can change the returned Bundle without
        // affecting this instance.
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    /**
     * Returns the private type as plain NavDirections, so callers outside this class cannot read
     * url back.
     */
    public fun toWebView(url: String): NavDirections = ToWebView(url)

    /**
     * tabIndex defaults to 0, so toMain() passes 0 to AppNavigationDirections.toMain.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

		/**
		 * A null program, the default, is forwarded as null, and toCardio, toCircuit and
		 * toProgramShare do the same.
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
     * All three flags default to false and are passed on in the same order.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null):
        NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    public fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false):
        NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

    public fun toNutritionGeneralPlanDetails(plan: Plan):
        NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    public fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    public fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    public fun toNutritionDiaryFilter(): NavDirections =
        AppNavigationDirections.toNutritionDiaryFilter()
  }
}
