/*
 * Builds the NavDirections that the measurement details screen hands to a navigation controller,
 * each pairing an action id with a Bundle of arguments. Two actions belong to this screen: opening
 * the edit screen for a measurement and going back to the history list. Every other factory
 * forwards to AppNavigationDirections, so global destinations are reached from here with the same
 * call shape. The private constructor and private data classes mean callers can get actions only
 * through the companion factories.
 */
package com.ralrotia.smartfitness.ui.measurements.details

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

class MeasurementDetailsFragmentDirections private constructor() {
    /**
     * As a data class, two edit actions holding equal measurements compare equal. A null
     * measurement still writes the key, with a null value.
     */
    private data class ToEditMeasurements(val measurement: Measurement? = null) : NavDirections {
        override fun getActionId(): Int = R.id.toEditMeasurements

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Chooses the Bundle method at runtime from the types Measurement implements.
            // Parcelable is checked first, so a type implementing both goes in as Parcelable. If
            // it implements neither, the bundle comes back without a "measurement" key.
            if (Parcelable::class.java.isAssignableFrom(Measurement::class.java)) {
                // The cast is to a nullable type, so a null measurement is stored as null under
                // the key instead of failing the cast.
                result.putParcelable("measurement", this.measurement as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Measurement::class.java)) {
                result.putSerializable("measurement", this.measurement as Serializable?)
            }
            return result
        }
    }

    private data class BackToMeasurementsHistory(val isSavingPath: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.backToMeasurementsHistory

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The flag is always written, so the history destination gets false, not a missing
            // key, when the caller passes nothing.
            result.putBoolean("isSavingPath", this.isSavingPath)
            return result
        }
    }

    companion object {
        fun toEditMeasurements(measurement: Measurement? = null): NavDirections = ToEditMeasurements(measurement)

        fun backToMeasurementsHistory(isSavingPath: Boolean = false): NavDirections = BackToMeasurementsHistory(isSavingPath)

        /**
         * From here down, each factory delegates unchanged to AppNavigationDirections, which
         * builds the Bundle. A default declared here applies before forwarding, so an omitted
         * argument arrives there as this file's default. For example, toMain() passes tabIndex 0.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

        fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        /**
         * The array is passed straight through, so an empty imageIds array is forwarded as is.
         */
        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
