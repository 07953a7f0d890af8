/*
 * Builds the navigation requests that leave the circuit training screen. Each request pairs a
 * destination action id with a Bundle of arguments. Two private data classes hold the screen's own
 * actions, and only the companion object's factories create them. The remaining factories pass
 * their arguments unchanged to AppNavigationDirections. The Bundle is filled only when
 * getArguments is called, so an argument type that cannot be stored fails then, not when the
 * request is created.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor allows no instances, so callers use only the companion factories.
 */
class CircuitTrainingFragmentDirections private constructor() {
  /**
   * As a data class, two requests with equal program, muscle group and parent exercise compare
   * equal.
   */
  private data class ToSelectExercise(
    public val program: Program,
    public val muscleGroup: MuscleGroup,
    public val parentExercise: Resistance? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toSelectExercise

    /**
     * Each call builds a new Bundle. Keys match the constructor property names, so the receiving
     * screen must read "program", "muscleGroup" and "parentExercise".
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The test checks the declared class Program, not the runtime object, so every call takes
        // the same branch. Parcelable is checked first, so a type that implements both interfaces
        // is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
          result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
          result.putSerializable("program", this.program as Serializable)
        } else {
          // This is reached only if Program implements neither interface, and it is thrown from
          // getArguments, not from the factory.
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
          result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
          result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
        } else {
          throw UnsupportedOperationException(MuscleGroup::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This has no else branch, so if Resistance implemented neither interface the
        // "parentExercise" key would be left out with no exception.
        if (Parcelable::class.java.isAssignableFrom(Resistance::class.java)) {
          // The nullable cast lets a null parent be stored as a null value under its key rather
          // than failing the cast.
          result.putParcelable("parentExercise", this.parentExercise as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
          result.putSerializable("parentExercise", this.parentExercise as Serializable?)
        }
        return result
      }
  }

  /**
   * Carries only the program. Its Bundle follows the same Parcelable-then-Serializable order as
   * ToSelectExercise.
   */
  private data class ToProgramFulfill(
    public val program: Program
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toProgramFulfill

    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
          result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
          result.putSerializable("program", this.program as Serializable)
        } else {
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Callers that omit parentExercise get null, which ends up as a null entry in the Bundle.
     */
    public fun toSelectExercise(
      program: Program,
      muscleGroup: MuscleGroup,
      parentExercise: Resistance? = null
    ): NavDirections = ToSelectExercise(program, muscleGroup, parentExercise)

    public fun toProgramFulfill(program: Program): NavDirections = ToProgramFulfill(program)

    /**
     * When tabIndex is omitted, the request passes 0 to the shared main action.
     */
    public fun toMain(tabIndex: Int = 0): NavDirections =
        AppNavigationDirections.toMain(tabIndex)

    /**
     * This and the other shared-action factories build no arguments here; AppNavigationDirections
     * builds them.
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
     * When a flag is omitted, it is passed as false. For example, toNutrition(toDiary = true)
     * forwards false, false, true.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * Omitting record forwards null together with the required date.
     */
    public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * When omitted, isCreating defaults to false.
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
