/*
 * Builds the navigation actions used when leaving the program-fulfil screen, and returns each one
 * as a NavDirections that a NavController can follow. The one action defined here,
 * ToProgramDetail, holds a Program and a fixed-program flag and packs them into a Bundle only when
 * getArguments is called. Every other factory passes its arguments, defaults included, straight to
 * AppNavigationDirections. The private constructor means callers go through the companion only.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.os.Bundle
import android.os.Parcelable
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

class ProgramFulfillFragmentDirections private constructor() {
  /**
   * Private, so it can only be reached through toProgramDetail; as a data class, two actions with
   * equal program and flag are equal.
   */
  private data class ToProgramDetail(
    val program: Program,
    val isFixedProgram: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toProgramDetail

    /**
     * Builds a new Bundle on each call, using the keys "program" and "isFixedProgram".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The test is on the Program class, not the instance, so every call takes the same branch,
      // and Parcelable wins when Program implements both.
      if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
        result.putParcelable("program", this.program as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
        result.putSerializable("program", this.program as Serializable)
      } else {
        // Reached only if Program implements neither interface, so asking for the arguments fails
        // instead of leaving the program out.
        throw UnsupportedOperationException(Program::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Always written, so a call that relies on the default still sends false.
      result.putBoolean("isFixedProgram", this.isFixedProgram)
      return result
    }
  }

  companion object {
    /**
     * Leaving out the flag gives false, e.g. toProgramDetail(p) yields program p with
     * isFixedProgram false.
     */
    fun toProgramDetail(program: Program, isFixedProgram: Boolean = false): NavDirections =
        ToProgramDetail(program, isFixedProgram)

    /**
     * From here on, each factory delegates to AppNavigationDirections with its arguments
     * unchanged, so action ids and bundles are decided there; defaults declared here are applied
     * first, e.g. toMain() sends tabIndex 0.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections =
        AppNavigationDirections.toMain(tabIndex)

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

    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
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
}
