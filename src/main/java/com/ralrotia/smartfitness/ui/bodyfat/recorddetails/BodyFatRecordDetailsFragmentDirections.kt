/*
 * Gathers the navigation actions available from the body-fat record details screen into a holder
 * that cannot be instantiated, whose companion object builds NavDirections. Only backToHistory is
 * local, and it carries no arguments. Every other function passes its parameters unchanged to the
 * matching function of AppNavigationDirections, so the shared routes are reachable from here with
 * the same defaults.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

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

class BodyFatRecordDetailsFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections wraps just the action id, with an empty argument set.
         */
        fun backToHistory(): NavDirections = ActionOnlyNavDirections(R.id.backToHistory)

        /**
         * When a caller omits tabIndex, 0 is passed on.
         */
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)

        /**
         * A null program is accepted and forwarded as is, as in the cardio, circuit and share
         * variants below.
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
         * All three flags default to false, so toNutrition() passes (false, false, false).
         */
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false) = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)

        /**
         * date is required, while record defaults to null.
         */
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) = AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan) = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan) = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
