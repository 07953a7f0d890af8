/*
 * Builds the NavDirections objects used to navigate away from the sign-up screen. Only the
 * web-view action is defined here: a private data class holds the URL and packs it into a Bundle
 * when navigation asks for arguments. Every other factory in the companion passes its parameters
 * unchanged to AppNavigationDirections, so those destinations and their argument handling are
 * decided there. Callers get instances only through the companion, because the constructor is
 * private.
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

public class SignUpFragmentDirections private constructor() {
  /**
   * As a data class, equality and hashCode come from url, so two directions built for the same URL
   * compare equal.
   */
  private data class ToWebView(
    public val url: String
  ) : NavDirections {
    /**
     * This action id must be reachable from the current destination in the navigation graph, or
     * NavController.navigate throws IllegalArgumentException.
     */
    override public fun getActionId(): Int = R.id.toWebView

    override public fun getArguments(): Bundle
      {
        // A new Bundle is built on each call, and the "url" key must match the argument name the
        // receiving screen reads as args.url.
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    /**
     * The return type is the NavDirections interface, so the private class never leaks to callers.
     */
    public fun toWebView(url: String): NavDirections = ToWebView(url)

    /**
     * If tabIndex is omitted it is 0, and that value is forwarded as is.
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
     * All three flags default to false and are forwarded in the same order, so swapping them at a
     * call site changes which section opens.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans,
        toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The date is required, while record defaults to null.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null):
        NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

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
