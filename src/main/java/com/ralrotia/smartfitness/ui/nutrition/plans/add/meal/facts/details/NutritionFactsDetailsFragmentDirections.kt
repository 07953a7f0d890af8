/*
 * Lists every app-wide navigation action that the nutrition facts details screen can start. Each
 * function passes its arguments unchanged to the AppNavigationDirections function of the same name
 * and returns the NavDirections that function builds. A NavDirections bundles an action id with
 * its arguments for NavController.navigate. The private constructor leaves the companion functions
 * as the only entry points.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

class NutritionFactsDetailsFragmentDirections private constructor() {

    companion object {

        /**
         * The tab index defaults to 0, the first tab of the main screen.
         */
        fun toMain(tabIndex: Int = 0): NavDirections =
            AppNavigationDirections.toMain(tabIndex)

        /**
         * A null program is passed on as is, so the destination receives no program.
         */
        fun toResistance(program: Program? = null): NavDirections =
            AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null): NavDirections =
            AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null): NavDirections =
            AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null): NavDirections =
            AppNavigationDirections.toProgramShare(program)

        fun toPremium(): NavDirections =
            AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections =
            AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray): NavDirections =
            AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false and are forwarded in the same order, so callers can set
         * any subset by name.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The date is required, while a null record is forwarded when none is given.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * The same destination can be reached again from here, and isCreating defaults to false.
         * That matches the default NutritionFactsDetailsFragmentArgs uses when the key is absent.
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
            AppNavigationDirections.toFactDetails(facts, isCreating)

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
