/*
 * Builds the navigation actions reachable from the add-plan screen. ToAddMeal and ToPlanInfo are
 * defined here and pack their arguments into a Bundle when the navigator asks for them. Every
 * other factory in the companion forwards to AppNavigationDirections with the same arguments. Each
 * factory returns a NavDirections that pairs an action id from R with that Bundle.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor leaves the companion factories as the only way to obtain these actions.
 */
class AddGeneralPlanFragmentDirections private constructor() {
    /**
     * Both fields are optional, so toAddMeal() with no arguments yields a null meal and an
     * editIndex of -1.
     */
    private data class ToAddMeal(
        val meal: Meal? = null,
        val editIndex: Int = -1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toAddMeal

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // When Meal is Parcelable, a null meal still reaches the Bundle under "meal" as a null
            // value, because as? lets null pass through.
            if (Parcelable::class.java.isAssignableFrom(Meal::class.java)) {
                result.putParcelable("meal", this.meal as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Meal::class.java)) {
                result.putSerializable("meal", this.meal as? Serializable)
            }
            // editIndex is written on every call, so the receiving side always finds this key,
            // with -1 as its value when the caller gave none.
            result.putInt("editIndex", this.editIndex)
            return result
        }
    }

    /**
     * Unlike ToAddMeal, plan is required and has no default.
     */
    private data class ToPlanInfo(
        val plan: Plan
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toPlanInfo

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
                // The hard cast cannot fail here, because this branch runs only when Plan is
                // Parcelable.
                result.putParcelable("plan", this.plan as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
                result.putSerializable("plan", this.plan as Serializable)
            } else {
                throw UnsupportedOperationException(Plan::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun toAddMeal(
            meal: Meal? = null,
            editIndex: Int = -1
        ): NavDirections = ToAddMeal(
            meal,
            editIndex
        )

        fun toPlanInfo(plan: Plan): NavDirections = ToPlanInfo(plan)

        /**
         * Omitting tabIndex passes 0 on to AppNavigationDirections.toMain.
         */
        fun toMain(tabIndex: Int = 0): NavDirections =
            AppNavigationDirections.toMain(tabIndex)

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
         * All three flags default to false and are passed on by position, so their order here must
         * match the order of toNutrition's parameters.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(
            isFromSideMenu,
            toPlans,
            toDiary
        )

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * date is required, while record may be left null.
         */
        fun toNutritionDiaryAddRecord(
            date: Date,
            record: DiaryRecord? = null
        ): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date,
                record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * isCreating defaults to false when only facts are given.
         */
        fun toFactDetails(
            facts: NutritionFacts,
            isCreating: Boolean = false
        ): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections =
            AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String): NavDirections =
            AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections =
            AppNavigationDirections.toNutritionDiaryFilter()
    }
}
