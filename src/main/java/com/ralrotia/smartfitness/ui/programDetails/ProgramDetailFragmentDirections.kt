/*
 * Provides the navigation actions reachable from the program detail screen as NavDirections
 * values. toTimerFragment carries no arguments, and toWorkoutMode wraps an array of
 * ResistanceContainer in a private class that writes it into a Bundle. Each other method passes
 * its arguments unchanged to the AppNavigationDirections method of the same name. The private
 * constructor leaves the companion object as the only way to get these actions.
 */
package com.ralrotia.smartfitness.ui.programDetails

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.ResistanceContainer
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Arrays
import java.util.Date

class ProgramDetailFragmentDirections private constructor() {
  /**
   * Writes its own equals, hashCode and toString because a data class would otherwise use the
   * array's identity-based versions for the containers field.
   */
  private data class ToWorkoutMode(
    val resistanceContainers: Array<ResistanceContainer>
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The containers go in as a Parcelable array under "resistance_containers", so the receiving
      // screen must read that key with that type.
      result.putParcelableArray("resistance_containers", this.resistanceContainers)
      return result
    }

    override fun getActionId(): Int = R.id.toWorkoutMode

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToWorkoutMode) return false
      if (this.resistanceContainers != other.resistanceContainers) return false
      return true
    }

    override fun hashCode(): Int {
      // The hash is built from the array's elements, so two actions that hold the same array
      // always get the same hash code.
      var result = Arrays.hashCode(resistanceContainers)
      return result
    }

    override fun toString(): String {
      // Arrays.toString prints the elements, for example "ToWorkoutMode(resistanceContainers=[a,
      // b])", instead of an array type and identity hash.
      return "ToWorkoutMode(resistanceContainers=${Arrays.toString(resistanceContainers)})"
    }
  }

  companion object {
    /**
     * ActionOnlyNavDirections gives an empty argument Bundle, so only the action id
     * R.id.toTimerFragment identifies the destination.
     */
    fun toTimerFragment(): NavDirections = ActionOnlyNavDirections(R.id.toTimerFragment)

    fun toWorkoutMode(resistanceContainers: Array<ResistanceContainer>): NavDirections =
        ToWorkoutMode(resistanceContainers)

    /**
     * The defaults declared here, such as tabIndex = 0, are always passed on explicitly, so a
     * caller who leaves them out gets these values and not any defaults that
     * AppNavigationDirections declares.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * Program defaults to null here and in the three methods below, and a null value is passed on
     * as it is.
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
     * All three flags default to false and are passed on in the same order, so swapping two
     * parameters would change which screen section opens with no compile error.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The date is required, while the record defaults to null and is passed on unchanged.
     */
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
}
