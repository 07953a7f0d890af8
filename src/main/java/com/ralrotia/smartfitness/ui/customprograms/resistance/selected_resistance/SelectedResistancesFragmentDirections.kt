/*
 * Builds NavDirections for the actions that leave a screen. Two private action classes pack their
 * arguments into a Bundle under fixed keys: a Program, a MuscleGroup, and either an optional
 * parent Resistance or a WorkoutMethod. The companion factories return these classes only through
 * the NavDirections interface. The remaining factories forward unchanged to
 * AppNavigationDirections, so app-wide actions can also be reached from here. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance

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
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

class SelectedResistancesFragmentDirections private constructor() {
  /**
   * This is the action to exercise selection; as a data class, two instances with equal arguments
   * compare equal.
   */
  private data class ToSelectExercise(
    val program: Program,
    val muscleGroup: MuscleGroup,
    val parentExercise: Resistance? = null
  ) : NavDirections {
    /**
     * Navigation resolves the destination from this action id, so the id must name an action
     * available from the current destination.
     */
    override fun getActionId(): Int = R.id.toSelectExercise

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // For the required arguments, a class that implements neither interface throws
      // UnsupportedOperationException while the Bundle is being built, before any navigation
      // happens.
      if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
        result.putParcelable("program", this.program as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
        result.putSerializable("program", this.program as Serializable)
      } else {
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
      // parentExercise is optional: the nullable casts let null through and store a null entry,
      // and if Resistance implements neither interface the key is left out without an exception.
      if (Parcelable::class.java.isAssignableFrom(Resistance::class.java)) {
        result.putParcelable("parentExercise", this.parentExercise as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
        result.putSerializable("parentExercise", this.parentExercise as Serializable?)
      }
      // The keys "program", "muscleGroup" and "parentExercise" must match the names the receiving
      // destination reads.
      return result
    }
  }

  /**
   * This is the action to workout-method creation; all three arguments are required, so every
   * branch chain below ends in an exception when a class implements neither interface.
   */
  private data class ToCreateWorkoutMethod(
    val program: Program,
    val muscleGroup: MuscleGroup,
    val workoutMethod: WorkoutMethod
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toCreateWorkoutMethod

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
        result.putParcelable("program", this.program as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
        result.putSerializable("program", this.program as Serializable)
      } else {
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
      // WorkoutMethod follows the same Parcelable-then-Serializable order as the other arguments,
      // so a class that implements both is stored as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(WorkoutMethod::class.java)) {
        result.putParcelable("workoutMethod", this.workoutMethod as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(WorkoutMethod::class.java)) {
        result.putSerializable("workoutMethod", this.workoutMethod as Serializable)
      } else {
        throw UnsupportedOperationException(WorkoutMethod::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * The factories return the NavDirections interface, which keeps the private data classes hidden
   * from callers.
   */
  companion object {
    /**
     * When parentExercise is omitted, it defaults to null and still produces a null
     * "parentExercise" entry in the arguments.
     */
    fun toSelectExercise(
      program: Program,
      muscleGroup: MuscleGroup,
      parentExercise: Resistance? = null
    ): NavDirections = ToSelectExercise(program, muscleGroup, parentExercise)

    fun toCreateWorkoutMethod(
      program: Program,
      muscleGroup: MuscleGroup,
      workoutMethod: WorkoutMethod
    ): NavDirections = ToCreateWorkoutMethod(program, muscleGroup, workoutMethod)

    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * Each forwarder always passes its arguments explicitly, so the defaults declared here decide
     * the values, not any defaults in AppNavigationDirections.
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

    fun toGallery(imageIds: IntArray): NavDirections =
        AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false and are passed positionally, so their order must match the
     * parameters of AppNavigationDirections.toNutrition.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * date is required, while record defaults to null when omitted.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating defaults to false unless the caller sets it.
     */
    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    /**
     * Unlike toNutritionPlanAddGeneral, this factory requires a non-null Plan.
     */
    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }
}
