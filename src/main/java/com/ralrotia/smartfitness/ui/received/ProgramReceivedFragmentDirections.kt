/*
 * Lists the navigation targets reachable from the program-received screen. toCustomPrograms builds
 * its own argument-free action. Each other function forwards to the function of the same name on
 * AppNavigationDirections, passing its arguments through in the same order. So the destinations
 * and their argument handling live there, and this object only sets the defaults. The private
 * constructor leaves the companion's functions as the only way to use it.
 */
package com.ralrotia.smartfitness.ui.received

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

class ProgramReceivedFragmentDirections private constructor() {
    companion object {
        /**
         * This is the only direction with an explicit NavDirections return type; the others take
         * whatever type AppNavigationDirections returns.
         */
        fun toCustomPrograms(): NavDirections =
            ActionOnlyNavDirections(R.id.toCustomPrograms)
        /**
         * tabIndex defaults to 0 when called without an argument.
         */
        fun toMain(tabIndex: Int = 0) =
            AppNavigationDirections.toMain(tabIndex)
        /**
         * The four program directions default program to null, so they can be called with no
         * program at all.
         */
        fun toResistance(program: Program? = null) =
            AppNavigationDirections.toResistance(program)
        fun toCardio(program: Program? = null) =
            AppNavigationDirections.toCardio(program)
        fun toCircuit(program: Program? = null) =
            AppNavigationDirections.toCircuit(program)
        fun toProgramShare(program: Program? = null) =
            AppNavigationDirections.toProgramShare(program)
        fun toPremium() = AppNavigationDirections.toPremium()
        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()
        fun toFixedProgramDetails(fixedProgramId: Int) =
            AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
        fun toGallery(imageIds: IntArray) =
            AppNavigationDirections.toGallery(imageIds)
        /**
         * All three flags default to false. Because they share one type, swapping their order at a
         * call site still compiles.
         */
        fun toNutrition(isFromSideMenu: Boolean = false,
                        toPlans: Boolean = false,
                        toDiary: Boolean = false) = AppNavigationDirections.toNutrition(
            isFromSideMenu, toPlans, toDiary
        )
        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)
        /**
         * date is always required; record defaults to null.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)
        /**
         * isCreating defaults to false, so callers must pass true explicitly.
         */
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) =
            AppNavigationDirections.toFactDetails(facts, isCreating)
        fun toNutritionGeneralPlanDetails(plan: Plan) =
            AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
        fun toPlanShare(plan: Plan) =
            AppNavigationDirections.toPlanShare(plan)
        fun toFullscreenImage(imageUrl: String) =
            AppNavigationDirections.toFullscreenImage(imageUrl)
        fun toNutritionDiaryFilter() =
            AppNavigationDirections.toNutritionDiaryFilter()
    }
}
