/*
 * Builds the navigation actions available from the measurement history screen; each pairs an
 * action id with an argument Bundle. Two actions are local: details for one Measurement plus the
 * isSavingPath flag, and comparison for an array of measurements. All other functions forward to
 * AppNavigationDirections with the same parameters and defaults. The action classes are private,
 * so the companion functions are the only way to obtain them.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.os.Bundle
import android.os.Parcelable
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

class MeasurementsHistoryFragmentDirections private constructor() {
    private data class ToMeasurementDetails(
        val measurement: Measurement,
        val isSavingPath: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toMeasurementDetails

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The argument's type is checked at runtime, Parcelable first and then Serializable.
            // If Measurement is neither, UnsupportedOperationException is thrown when the
            // arguments are read, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(Measurement::class.java)) {
                result.putParcelable("measurement", this.measurement as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Measurement::class.java)) {
                result.putSerializable("measurement", this.measurement as Serializable)
            } else {
                throw UnsupportedOperationException(Measurement::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The flag is always written, so the destination receives false when the caller left
            // it out.
            result.putBoolean("isSavingPath", this.isSavingPath)
            return result
        }
    }

    private data class ToMeasurementsComparison(
        val measurements: Array<Measurement>
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toMeasurementsComparison

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Passing the array here compiles only because Measurement is a Parcelable subtype, so
            // no runtime type check is needed as in the details action.
            result.putParcelableArray("measurements", this.measurements)
            return result
        }

        /**
         * The hash is taken from the array's elements, so two comparisons over the same
         * measurements in the same order hash alike.
         */
        override fun hashCode(): Int = measurements.contentHashCode()
    }

    companion object {
        fun toMeasurementDetails(measurement: Measurement, isSavingPath: Boolean = false):
                NavDirections {
            return ToMeasurementDetails(measurement, isSavingPath)
        }

        fun toMeasurementsComparison(measurements: Array<Measurement>): NavDirections {
            return ToMeasurementsComparison(measurements)
        }

        /**
         * From here down, each function forwards to the global action of the same name; tabIndex
         * defaults to 0.
         */
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null) = AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null) = AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null) = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null) =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium() = AppNavigationDirections.toPremium()

        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int) =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray) = AppNavigationDirections.toGallery(imageIds)

        /**
         * The three nutrition flags default to false and are passed on in the same order.
         */
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false) = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)

        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan) = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan) = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
