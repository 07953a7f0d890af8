/*
 * Builds the navigation actions this cardio training screen can start, each returned as a
 * NavDirections value for a navigation controller. Two actions are defined here: an argument-free
 * help action and a program-fulfil action that packs a Program into its argument Bundle. Every
 * other factory forwards its arguments unchanged to AppNavigationDirections, so those
 * destinations, argument keys and defaults are decided there.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor stops instances from being made, so callers reach the factories only
 * through the companion object, as in CardioTrainingFragmentDirections.toMain().
 */
class CardioTrainingFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, so the destination gets no arguments
     * from this call.
     */
    fun cardioActivitiesToCardioHelp(): NavDirections =
        ActionOnlyNavDirections(R.id.cardioActivitiesToCardioHelp)

    fun toProgramFulfill(program: Program): NavDirections = ToProgramFulfill(program)

    /**
     * When called with no argument, tabIndex 0 is forwarded, so toMain() is the same as toMain(0).
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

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

    fun toNutrition(
        isFromSideMenu: Boolean = false,
        toPlans: Boolean = false,
        toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }

  /**
   * As a data class it gets equals and hashCode from program, so two actions holding equal
   * programs compare equal.
   */
  private data class ToProgramFulfill(val program: Program) : NavDirections {
    override fun getActionId(): Int = R.id.toProgramFulfill

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The test runs against the declared class Program, not the runtime class of the value.
        // Parcelable is checked first, so if Program implemented both interfaces it would be
        // stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
          result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
          result.putSerializable("program", this.program as Serializable)
        } else {
          // This is thrown from getArguments, when the Bundle is requested, not when
          // toProgramFulfill builds the action.
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A new Bundle is built on each call, so changing a returned Bundle does not affect later
        // calls.
        return result
      }
  }
}
