/*
 * Lists the navigation actions reachable from the split resistance training screen. Each one
 * forwards its arguments unchanged to the same-named function on AppNavigationDirections and
 * returns that NavDirections. No state is kept, and the default values here decide what the target
 * receives when a caller omits an argument.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.split

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor means this type is used only through its companion functions and is
 * never instantiated.
 */
class SplitResistanceTrainingFragmentDirections private constructor() {
    companion object {
        /**
         * tabIndex defaults to 0, so calling toMain() with no argument forwards 0.
         */
        fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

        /**
         * Program defaults to null here, and toCardio, toCircuit and toProgramShare take the same
         * nullable default.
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

        fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(
            imageIds
        )

        /**
         * All three flags default to false, so toNutrition(toDiary = true) forwards false, false,
         * true.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The date is required while record may be null, and the pair is forwarded as given.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * isCreating defaults to false, so a plain toFactDetails(facts) forwards false along with
         * the facts.
         */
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
