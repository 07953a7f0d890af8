/*
 * Supplies the NavDirections objects that a navigation controller needs to leave the login screen.
 * Each companion function returns one direction. toForgotPassword is a bare action id, and
 * toWebView packs a URL into arguments through the private ToWebView type. Every other function
 * forwards its parameters unchanged to the matching AppNavigationDirections function, so changes
 * to those shared actions belong there.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.os.Bundle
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
public class LoginFragmentDirections private constructor() {
  public companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, so the forgot-password destination
     * receives an empty argument bundle.
     */
    public fun toForgotPassword(): NavDirections = ActionOnlyNavDirections(R.id.toForgotPassword)

    /**
     * The URL is the only argument, and ToWebView turns it into a bundle when navigation happens.
     */
    public fun toWebView(url: String): NavDirections = ToWebView(url)

    /**
     * With no argument, the main destination gets tab index 0.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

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
     * All three flags default to false, so calling toNutrition() with no arguments sends every
     * flag as false.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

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

  /**
   * Because this is a data class, two ToWebView values with the same url compare equal.
   */
  private data class ToWebView(
    public val url: String,
  ) : NavDirections {
    public override fun getActionId(): Int
      = R.id.toWebView

    /**
     * A fresh Bundle is built on each call, and the key "url" has to match the argument name the
     * web view destination reads, or that destination will not find the value.
     */
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }
}
