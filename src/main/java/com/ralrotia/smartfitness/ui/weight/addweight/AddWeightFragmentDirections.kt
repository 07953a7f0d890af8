/*
 * Offers navigation actions from the add-weight screen. Each one-line function forwards its
 * arguments unchanged to the same-named function on AppNavigationDirections.Companion and returns
 * the NavDirections it gets back. The private constructor leaves the companion as the only way to
 * reach them, and the result can be handed to a NavController's navigate call.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

class AddWeightFragmentDirections private constructor() {
    companion object {
        /**
         * When tabIndex is left out it defaults to 0.
         */
        fun toMain(
            tabIndex: Int = 0
        ): NavDirections = AppNavigationDirections.Companion.toMain(tabIndex)

        /**
         * With its default, program can be left out, and a null is forwarded as is with no check
         * here.
         */
        fun toResistance(
            program: Program? = null
        ): NavDirections = AppNavigationDirections.Companion.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections =
            AppNavigationDirections.Companion.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections =
            AppNavigationDirections.Companion.toCircuit(program)

        fun toProgramShare(program: Program? = null): NavDirections =
            AppNavigationDirections.Companion.toProgramShare(program)

        fun toPremium(): NavDirections = AppNavigationDirections.Companion.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.Companion.toLoginMethod()

        /**
         * fixedProgramId is passed through without validation.
         */
        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.Companion.toFixedProgramDetails(fixedProgramId)

        /**
         * The same array reference is forwarded, with no copy made here.
         */
        fun toGallery(imageIds: IntArray): NavDirections =
            AppNavigationDirections.Companion.toGallery(imageIds)

        /**
         * All three flags default to false, so toNutrition() with no arguments forwards false,
         * false, false in the order isFromSideMenu, toPlans, toDiary.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.Companion.toNutrition(
            isFromSideMenu, toPlans,
            toDiary
        )

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.Companion.toExerciseDetail(exercise)

        /**
         * date is required, while record defaults to null.
         */
        fun toNutritionDiaryAddRecord(
            date: Date,
            record: DiaryRecord? = null
        ): NavDirections =
            AppNavigationDirections.Companion.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.Companion.toNutritionPlanAddGeneral(plan)

        /**
         * isCreating defaults to false when left out.
         */
        fun toFactDetails(
            facts: NutritionFacts,
            isCreating: Boolean = false
        ): NavDirections =
            AppNavigationDirections.Companion.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(
            plan: Plan
        ): NavDirections = AppNavigationDirections.Companion.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan): NavDirections =
            AppNavigationDirections.Companion.toPlanShare(plan)

        /**
         * imageUrl is forwarded as given, with no format check.
         */
        fun toFullscreenImage(imageUrl: String): NavDirections =
            AppNavigationDirections.Companion.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections =
            AppNavigationDirections.Companion.toNutritionDiaryFilter()
    }
}
