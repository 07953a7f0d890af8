/*
 * Gathers the navigation actions for the fixed programs screen in the companion object of a type
 * that cannot be instantiated. Only toFixedFavoritePrograms builds its own directions. Every other
 * method passes its arguments unchanged to the matching AppNavigationDirections call, so the
 * screen reaches app-wide destinations through this one type.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.main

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

/**
 * The private constructor means the type is used only through its companion functions.
 */
class FixedProgramsFragmentDirections private constructor() {
    companion object {
        /**
         * Carries only the action id, so the favourites destination receives no arguments.
         */
        fun toFixedFavoritePrograms(): NavDirections = ActionOnlyNavDirections(R.id.toFixedFavoritePrograms)

        /**
         * When the caller passes no tab index, it defaults to 0.
         */
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)

        /**
         * Program defaults to null here and in the cardio, circuit and share forwards below, and
         * the null is passed through as is.
         */
        fun toResistance(program: Program? = null) = AppNavigationDirections.toResistance(program)

        fun toCardio(program: Program? = null) = AppNavigationDirections.toCardio(program)

        fun toCircuit(program: Program? = null) = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null) = AppNavigationDirections.toProgramShare(program)

        fun toPremium() = AppNavigationDirections.toPremium()

        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int) = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray) = AppNavigationDirections.toGallery(imageIds)

        /**
         * All three flags default to false and are forwarded in their declared order.
         */
        fun toNutrition(
            isFromSideMenu: Boolean = false,
            toPlans: Boolean = false,
            toDiary: Boolean = false
        ) = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * The date is required, but the record may be left out and defaults to null.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) =
            AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan) = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan) = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
