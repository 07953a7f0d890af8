/*
 * Exposes the app-wide navigation actions to the facts search screen; each function only forwards
 * its arguments to the AppNavigationDirections function of the same name and returns the
 * NavDirections it builds unchanged.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class NutritionPlanSearchFactsFragmentDirections private constructor() {
    companion object {
        /**
         * Default values are Kotlin-only here; with no JvmOverloads, Java callers must pass every
         * argument.
         */
        fun toMain(tabIndex: Int = 0): NavDirections =
            AppNavigationDirections.toMain(tabIndex)

        /**
         * A null program is forwarded as is, and the four program routes share that null default.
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

        fun toLoginMethod(): NavDirections =
            AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        /**
         * This function passes the same array reference on.
         */
        fun toGallery(imageIds: IntArray): NavDirections =
            AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false, so a call with no arguments forwards false for each.
         */
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false): NavDirections =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise): NavDirections =
            AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * From here on, the functions use block bodies but still only return the delegated result.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections {
            return AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        }

        fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections {
            return AppNavigationDirections.toNutritionPlanAddGeneral(plan)
        }

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections {
            return AppNavigationDirections.toFactDetails(facts, isCreating)
        }

        fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections {
            return AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
        }

        fun toPlanShare(plan: Plan): NavDirections {
            return AppNavigationDirections.toPlanShare(plan)
        }

        fun toFullscreenImage(imageUrl: String): NavDirections {
            return AppNavigationDirections.toFullscreenImage(imageUrl)
        }

        /**
         * Takes no arguments and, like the rest, adds nothing to the delegated directions.
         */
        fun toNutritionDiaryFilter(): NavDirections {
            return AppNavigationDirections.toNutritionDiaryFilter()
        }
    }
}
