/*
 * Builds the navigation actions that leave the weight tracker screen, each as a NavDirections
 * value that a caller hands to the navigation controller. Actions with screen-specific arguments
 * use private data classes that pack their values into a Bundle under fixed string keys, which the
 * destination must read back by the same keys. Argument-free and app-wide actions come from
 * ActionOnlyNavDirections or are forwarded to AppNavigationDirections. Callers only reach these
 * through the companion factories, which hide the concrete classes behind the NavDirections type.
 */
package com.ralrotia.smartfitness.ui.weight.weighttracker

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

/**
 * The private constructor blocks instances, so the class is only a namespace for its companion
 * factories.
 */
class WeightTrackerFragmentDirections private constructor() {
  /**
   * As a data class it compares by value, so two directions with the same weight and flag are
   * equal.
   */
  private data class ToAddWeightFragment(
    val currentWeight: Float,
    val fromMainScreen: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toAddWeightFragment

    /**
     * A fresh Bundle is built on each call, so changing it does not affect later navigations.
     */
    override fun getArguments(): Bundle = Bundle().apply {
      putFloat("currentWeight", this@ToAddWeightFragment.currentWeight)
      putBoolean("fromMainScreen", this@ToAddWeightFragment.fromMainScreen)
    }
  }

  /**
   * Carries both target and current weight, in that order, which matters because both are plain
   * Floats and a swapped call still compiles.
   */
  private data class ToWeightHistoryFragment(
    val targetWeight: Float,
    val currentWeight: Float
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toWeightHistoryFragment

    override fun getArguments(): Bundle = Bundle().apply {
      putFloat("targetWeight", this@ToWeightHistoryFragment.targetWeight)
      putFloat("currentWeight", this@ToWeightHistoryFragment.currentWeight)
    }
  }

  /**
   * Bundles four values; the three Float weights can be swapped without a compile error, so
   * argument order at call sites must match startWeight, currentWeight, goalWeight.
   */
  private data class ToAddGoalFragment(
    val startWeight: Float,
    val currentWeight: Float,
    val goalWeight: Float,
    val fromWeightTracker: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toAddGoalFragment

    override fun getArguments(): Bundle = Bundle().apply {
      putFloat("startWeight", this@ToAddGoalFragment.startWeight)
      putFloat("currentWeight", this@ToAddGoalFragment.currentWeight)
      putFloat("goalWeight", this@ToAddGoalFragment.goalWeight)
      putBoolean("fromWeightTracker", this@ToAddGoalFragment.fromWeightTracker)
    }
  }

  companion object {
    /**
     * Without arguments, the action id alone is enough, and the destination receives an empty
     * argument Bundle.
     */
    public fun toWeightNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toWeightNotificationFragment)

    public fun toAddWeightFragment(currentWeight: Float, fromMainScreen: Boolean): NavDirections =
        ToAddWeightFragment(currentWeight, fromMainScreen)

    public fun toWeightHistoryFragment(targetWeight: Float, currentWeight: Float): NavDirections =
        ToWeightHistoryFragment(targetWeight, currentWeight)

    public fun toAddGoalFragment(
      startWeight: Float,
      currentWeight: Float,
      goalWeight: Float,
      fromWeightTracker: Boolean
    ): NavDirections = ToAddGoalFragment(startWeight, currentWeight, goalWeight, fromWeightTracker)

    /**
     * An explicit tabIndex is always forwarded, so this default of 0 applies even if
     * AppNavigationDirections declares a different one.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections =
        AppNavigationDirections.toMain(tabIndex)

    /**
     * A null program is forwarded as is; the same holds for the other Program-taking actions
     * below.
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
     * The array reference is passed through without copying here.
     */
    public fun toGallery(imageIds: IntArray): NavDirections =
        AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false, so a bare call opens nutrition with none of the side-menu,
     * plans or diary options set.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The record defaults to null, while the date is always required.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating defaults to false, so callers creating new facts must pass true explicitly.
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
