package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * Only holds static factories; the private constructor stops instances.
 */
class NutritionPlanAddMealFragmentDirections private constructor() {
    companion object {

        /**
         * Go to search facts screen.
         * @param entryType Meal entry type
         * @param index Index of the meal entry
         */
        fun toSearchFacts(entryType: MealEntryType, index: Int): NavDirections =
            ToSearchFacts(entryType, index)

        /**
         * Go to main screen.
         * @param tabIndex Index of tab to open on main screen
         */
        fun toMain(tabIndex: Int = 0): NavDirections =
            AppNavigationDirections.toMain(tabIndex)

        /**
         * A null program passes straight through to AppNavigationDirections.
         */
        fun toResistance(program: Program? = null): NavDirections =
            AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections =
            AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections =
            AppNavigationDirections.toCircuit(program)

        /**
         * Go to program share screen.
         * @param program Program that will be shared
         */
        fun toProgramShare(program: Program? = null): NavDirections =
            AppNavigationDirections.toProgramShare(program)

        /**
         * Go to premium screen.
         */
        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        /**
         * Go to login method screen.
         */
        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        /**
         * Go to fixed program details screen.
         * @param fixedProgramId Fixed program selected to open
         */
        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        /**
         * Go to gallery screen.
         * @param imageIds Images ids to show
         */
        fun toGallery(imageIds: IntArray): NavDirections =
            AppNavigationDirections.toGallery(imageIds)

        /**
         * Go to nutrition screen.
         * @param isFromSideMenu Was user previously on side menu
         * @param toPlans Go directly to nutrition plans
         * @param toDiary Go directly to nutrition diary
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        /**
         * Go to exercise detail screen.
         * @param exercise Exercise selected
         */
        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * Go to nutrition diary add record screen.
         * @param date Date of record
         * @param record Record to edit (optional)
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        /**
         * Go to nutrition plan add general screen.
         * @param plan Plan to edit
         */
        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * Go to fact details screen.
         * @param facts Facts selected to open
         * @param isCreating Detail is opened while creating
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        /**
         * Go to nutrition general plan details screen.
         * @param plan Plan to open
         */
        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        /**
         * Go to plan share screen.
         * @param plan Plan that will be shared
         */
        fun toPlanShare(plan: Plan): NavDirections =
            AppNavigationDirections.toPlanShare(plan)

        /**
         * Go to fullscreen image screen.
         * @param imageUrl Image URL to load
         */
        fun toFullscreenImage(imageUrl: String): NavDirections =
            AppNavigationDirections.toFullscreenImage(imageUrl)

        /**
         * Go to nutrition diary filter screen.
         */
        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }

    /**
     * Data class, so two directions with the same entryType and index are equal.
     */
    private data class ToSearchFacts(
        val entryType: MealEntryType,
        val index: Int
    ) : NavDirections {
        /**
         * Must match the toSearchFacts action id in the navigation graph, or navigating with it
         * fails.
         */
        override fun getActionId(): Int
            = R.id.toSearchFacts

        /**
         * Builds a new Bundle on every read; the keys "entryType" and "index" must match the
         * argument names the search facts screen reads.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Parcelable is tried first, so a type that is both is stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(MealEntryType::class.java)) {
                    result.putParcelable("entryType", this.entryType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MealEntryType::class.java)) {
                    result.putSerializable("entryType", this.entryType as Serializable)
                } else {
                    // Unlike NutritionPlanAddMealFragmentArgs.toBundle, an unsupported type throws
                    // here instead of leaving the argument out, because entryType is not nullable.
                    throw UnsupportedOperationException(
                        MealEntryType::class.java.name +
                                " must implement Parcelable or Serializable or must" +
                                " be an Enum."
                    )
                }
                // index is stored as given; no range check is made here.
                result.putInt("index", this.index)
                return result
            }
    }
}
