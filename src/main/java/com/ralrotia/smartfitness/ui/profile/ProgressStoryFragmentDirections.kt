/*
 * Holds the navigation actions that the progress story screen can start. Each function forwards
 * its arguments unchanged to the function of the same name on AppNavigationDirections and returns
 * the NavDirections it builds, ready to pass to a NavController. Optional arguments have defaults
 * here, so callers can name only the destination: tab 0, no program, no diary record or plan, and
 * all flags false.
 */
package com.ralrotia.smartfitness.ui.profile

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor stops the class from being created, so callers go through the companion,
 * as in ProgressStoryFragmentDirections.toPremium().
 */
class ProgressStoryFragmentDirections private constructor() {
    companion object {
    /**
     * With no argument this gives toMain(0), which opens tab index 0.
     */
    fun toMain(tabIndex: Int = 0): NavDirections {
        return AppNavigationDirections.toMain(tabIndex)
    }
    /**
     * The program defaults to null, and the same default applies to toCardio, toCircuit and
     * toProgramShare.
     */
    fun toResistance(program: Program? = null): NavDirections {
        return AppNavigationDirections.toResistance(program)
    }
    fun toCardio(program: Program? = null): NavDirections {
        return AppNavigationDirections.toCardio(program)
    }
    fun toCircuit(program: Program? = null): NavDirections {
        return AppNavigationDirections.toCircuit(program)
    }
    fun toProgramShare(program: Program? = null): NavDirections {
        return AppNavigationDirections.toProgramShare(program)
    }
    fun toPremium(): NavDirections {
        return AppNavigationDirections.toPremium()
    }
    fun toLoginMethod(): NavDirections {
        return AppNavigationDirections.toLoginMethod()
    }
    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections {
        return AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
    }
    fun toGallery(imageIds: IntArray): NavDirections {
        return AppNavigationDirections.toGallery(imageIds)
    }
    /**
     * All three flags default to false, so toNutrition() forwards (false, false, false);
     * toNutrition(toDiary = true) forwards (false, false, true).
     */
    fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false): NavDirections {
        return AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)
    }
    fun toExerciseDetail(exercise: Exercise): NavDirections {
        return AppNavigationDirections.toExerciseDetail(exercise)
    }
    /**
     * The date is required; the record defaults to null when none is passed.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections {
        return AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
    }
    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections {
        return AppNavigationDirections.toNutritionPlanAddGeneral(plan)
    }
    /**
     * isCreating defaults to false unless the caller sets it.
     */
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
    fun toNutritionDiaryFilter(): NavDirections {
        return AppNavigationDirections.toNutritionDiaryFilter()
    }
    }
}
