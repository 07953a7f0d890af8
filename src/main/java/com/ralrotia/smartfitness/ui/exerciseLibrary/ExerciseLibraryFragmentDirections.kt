/*
 * Builds the navigation actions for the exercise library screen. The one local action,
 * ExerciseLibraryToSelected, packs a muscle group and an optional parent exercise into a Bundle
 * under fixed keys. The companion's exerciseLibraryToSelected returns that action as
 * NavDirections. The other companion functions forward unchanged to the app-wide
 * AppNavigationDirections, with the same argument defaults.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary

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
 * The private constructor leaves the class as a namespace for its companion factories.
 */
class ExerciseLibraryFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with an equal muscle group and parent exercise compare
   * equal.
   */
  private data class ExerciseLibraryToSelected(
    val muscleGroup: MuscleGroup,
    val parentExercise: Resistance? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.exerciseLibraryToSelected

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The branch is picked from the declared class, not the runtime value. A Java enum is always
      // Serializable, so MuscleGroup takes the putSerializable path unless it also implements
      // Parcelable. The exception fires only for a type that is neither.
      if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
        result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
        result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
      } else {
        throw UnsupportedOperationException(MuscleGroup::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Unlike muscleGroup, this has no else branch, so a Resistance type that is neither
      // Parcelable nor Serializable would leave the key out without an error. A null
      // parentExercise is still stored under the key through the nullable cast.
      if (Parcelable::class.java.isAssignableFrom(Resistance::class.java)) {
        result.putParcelable("parentExercise", this.parentExercise as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
        result.putSerializable("parentExercise", this.parentExercise as Serializable?)
      }
      return result
    }
  }

  companion object {
    /**
     * Because parentExercise defaults to null, callers such as onChooseMuscleGroup can pass only
     * the group.
     */
    fun exerciseLibraryToSelected(muscleGroup: MuscleGroup, parentExercise: Resistance? = null):
        NavDirections = ExerciseLibraryToSelected(muscleGroup, parentExercise)

    /**
     * Each forwarder passes its arguments straight through and keeps no state; the defaults
     * declared here apply when a caller omits an argument.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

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
     * All three flags default to false and are forwarded by position, so their order must match
     * AppNavigationDirections.toNutrition.
     */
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
}
