/*
 * Lists the global navigation actions that ProgramShareFragment can take. Each function builds a
 * NavDirections by calling AppNavigationDirections with the same arguments, unchanged and in the
 * same order. Nothing is stored, and the private constructor leaves the companion functions as the
 * only way in.
 */
package com.ralrotia.smartfitness.ui.customprograms.share

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

class ProgramShareFragmentDirections private constructor() {
    companion object {
        /**
         * With no argument, tabIndex is 0.
         */
        fun toMain(
                tabIndex: Int  = 0
        ): NavDirections = AppNavigationDirections.toMain(tabIndex)

        /**
         * program defaults to null, so the resistance, cardio, circuit and program-share actions
         * can be built without a Program.
         */
        fun toResistance(
                program: Program? = null
        ): NavDirections = AppNavigationDirections.toResistance(program)

        fun toCardio(
                program: Program? = null
        ): NavDirections = AppNavigationDirections.toCardio(program)

        fun toCircuit(
                program: Program? = null
        ): NavDirections = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(
                program: Program? = null
        ): NavDirections = AppNavigationDirections.toProgramShare(program)

        /**
         * Like toLoginMethod and toNutritionDiaryFilter, this action takes no arguments.
         */
        fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

        fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

        /**
         * fixedProgramId must be given, unlike the nullable Program parameters above.
         */
        fun toFixedProgramDetails(
                fixedProgramId: Int
        ): NavDirections = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(
                imageIds: IntArray
        ): NavDirections = AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false. For example, toNutrition(toDiary = true) forwards
         * false, false, true.
         */
        fun toNutrition(
                isFromSideMenu: Boolean  = false,
                toPlans: Boolean  = false,
                toDiary: Boolean  = false
        ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(
                exercise: Exercise
        ): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * Only date must be given, and record defaults to null.
         */
        fun toNutritionDiaryAddRecord(
                date: Date,
                record: DiaryRecord? = null
        ): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(
                plan: Plan? = null
        ): NavDirections = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        /**
         * If only facts is passed, isCreating is forwarded as false.
         */
        fun toFactDetails(
                facts: NutritionFacts,
                isCreating: Boolean = false
        ): NavDirections = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(
                plan: Plan
        ): NavDirections = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        /**
         * Here plan is required, while toNutritionPlanAddGeneral accepts null.
         */
        fun toPlanShare(
                plan: Plan
        ): NavDirections = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(
                imageUrl: String
        ): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
