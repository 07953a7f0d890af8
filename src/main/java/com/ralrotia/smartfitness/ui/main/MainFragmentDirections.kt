/*
 * Builds the navigation requests that leave the main screen, one factory function per destination,
 * all reachable only through the companion object. Destinations with no arguments get a plain
 * ActionOnlyNavDirections holding just the action id. The four private data classes pair an action
 * id with typed fields and write them into a Bundle under string keys whenever getArguments is
 * called. The remaining functions forward their arguments unchanged to AppNavigationDirections, so
 * those action ids and argument keys are defined there rather than here.
 */
package com.ralrotia.smartfitness.ui.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * functions.
 */
class MainFragmentDirections private constructor() {
  public companion object {
    /**
     * An action-only direction returns an empty argument Bundle, so the destination receives
     * nothing beyond the action id.
     */
    public fun toCustomPrograms(): NavDirections =
        ActionOnlyNavDirections(R.id.toCustomPrograms)

    /**
     * The program reference is held as-is and is only written to a Bundle when getArguments runs.
     */
    public fun toProgramDetail(program: Program, isFixedProgram: Boolean = false):
        NavDirections = ToProgramDetail(program, isFixedProgram)

    public fun toReceivedPrograms(): NavDirections = ActionOnlyNavDirections(R.id.toReceivedPrograms)

    public fun toAbout(): NavDirections = ActionOnlyNavDirections(R.id.toAbout)

    public fun toBmiFragment(): NavDirections = ActionOnlyNavDirections(R.id.toBmiFragment)

    public fun toEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.toEditProfile)

    /**
     * The index is passed through without any range check; the destination must handle values
     * outside its list.
     */
    public fun toProgressStory(selectedStoryIndex: Int): NavDirections = ToProgressStory(selectedStoryIndex)

    public fun toInstagramPhotos(): NavDirections = ActionOnlyNavDirections(R.id.toInstagramPhotos)

    /**
     * Leaving measurement null still produces a ToMeasurements, whose Bundle then stores a null
     * value under the "measurement" key.
     */
    public fun toMeasurements(measurement: Measurement? = null): NavDirections =
        ToMeasurements(measurement)

    public fun toFixedPrograms(): NavDirections = ActionOnlyNavDirections(R.id.toFixedPrograms)

    public fun toWeightTracker(): NavDirections = ActionOnlyNavDirections(R.id.toWeightTracker)

    /**
     * There are no defaults and no checks, so values such as startWeight 80.0, currentWeight 75.5
     * and goalWeight 70.0 arrive exactly as given.
     */
    public fun toAddGoalFragment(
      startWeight: Float,
      currentWeight: Float,
      goalWeight: Float,
      fromWeightTracker: Boolean,
    ): NavDirections = ToAddGoalFragment(startWeight, currentWeight, goalWeight, fromWeightTracker)

    /**
     * The three flags are independent, and nothing here prevents toPlans and toDiary from both
     * being true.
     */
    public fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = ToNutrition(isFromSideMenu, toPlans, toDiary)

    public fun toExerciseLibrary(): NavDirections = ActionOnlyNavDirections(R.id.toExerciseLibrary)

    public fun toBodyFat(): NavDirections = ActionOnlyNavDirections(R.id.toBodyFat)

    /**
     * Everything from here on forwards to AppNavigationDirections with the same arguments and
     * defaults, so its behaviour is decided there.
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
   * As a data class it compares by program and isFixedProgram, so two requests with equal values
   * are equal.
   */
  private data class ToProgramDetail(
    public val program: Program,
    public val isFixedProgram: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toProgramDetail

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The type is checked at runtime. If Program implemented both interfaces, the Parcelable
        // branch would win because it is tested first.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
          result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
          result.putSerializable("program", this.program as Serializable)
        } else {
          // The exception surfaces when getArguments is called, not when the direction is created
          // by toProgramDetail.
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key strings must match the argument names the destination reads, or it will not find
        // these values.
        result.putBoolean("isFixedProgram", this.isFixedProgram)
        return result
      }
  }

  private data class ToProgressStory(
    public val selectedStoryIndex: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toProgressStory

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // A single int is written, so an index of 0 is stored explicitly rather than left absent.
        result.putInt("selectedStoryIndex", this.selectedStoryIndex)
        return result
      }
  }

  private data class ToMeasurements(
    public val measurement: Measurement? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toMeasurements

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Unlike ToProgramDetail there is no else branch: if Measurement is neither Parcelable nor
        // Serializable, the Bundle comes back without a "measurement" entry and nothing is thrown.
        if (Parcelable::class.java.isAssignableFrom(Measurement::class.java)) {
          // The nullable cast lets a null measurement pass without a cast failure.
          result.putParcelable("measurement", this.measurement as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Measurement::class.java)) {
          result.putSerializable("measurement", this.measurement as Serializable?)
        }
        return result
      }
  }

  private data class ToAddGoalFragment(
    public val startWeight: Float,
    public val currentWeight: Float,
    public val goalWeight: Float,
    public val fromWeightTracker: Boolean,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toAddGoalFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Each weight goes under a key spelled like its property, so the destination reads the
        // same three names as floats.
        result.putFloat("startWeight", this.startWeight)
        result.putFloat("currentWeight", this.currentWeight)
        result.putFloat("goalWeight", this.goalWeight)
        result.putBoolean("fromWeightTracker", this.fromWeightTracker)
        return result
      }
  }

  private data class ToNutrition(
    public val isFromSideMenu: Boolean = false,
    public val toPlans: Boolean = false,
    public val toDiary: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toNutrition

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // All three booleans are always written, even when false, so the destination sees explicit
        // values instead of missing keys.
        result.putBoolean("isFromSideMenu", this.isFromSideMenu)
        result.putBoolean("toPlans", this.toPlans)
        result.putBoolean("toDiary", this.toDiary)
        return result
      }
  }
}
