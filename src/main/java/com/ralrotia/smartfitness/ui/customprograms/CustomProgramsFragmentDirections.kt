/*
 * Builds the navigation actions that leave the custom programs screen. Only the program-detail
 * action is built here, by the private ToProgramDetail class. Every other companion function
 * passes its arguments unchanged to the same-named function of AppNavigationDirections.
 * ToProgramDetail writes the program into its Bundle under the key "program" and the flag under
 * "isFixedProgram".
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

class CustomProgramsFragmentDirections private constructor() {
    /**
     * Data class, so two actions with an equal program and flag compare equal; isFixedProgram
     * defaults to false when only a program is given.
     */
    private data class ToProgramDetail(val program: Program, val isFixedProgram: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.toProgramDetail
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is checked first, so a Program type that implements both interfaces
                // is stored as a Parcelable. Because the check is on the Program class rather than
                // on the instance, the same branch is taken for every call.
                if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putParcelable("program", this.program as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putSerializable("program", this.program as Serializable)
                } else {
                    // Thrown only when the arguments are read during navigation, not when the
                    // action is created, so a Program type that implements neither interface still
                    // builds without error.
                    throw UnsupportedOperationException(Program::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Always written, so the destination receives false rather than a missing key when
                // no flag was passed.
                result.putBoolean("isFixedProgram", this.isFixedProgram)
                return result
            }
    }

    companion object {
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)
        fun toResistance(program: Program? = null) = AppNavigationDirections.toResistance(program)
        fun toCardio(program: Program? = null) = AppNavigationDirections.toCardio(program)
        fun toCircuit(program: Program? = null) = AppNavigationDirections.toCircuit(program)
        /**
         * The return type is declared as NavDirections so that callers never see the private
         * class.
         */
        fun toProgramDetail(program: Program, isFixedProgram: Boolean = false): NavDirections = ToProgramDetail(program, isFixedProgram)
        fun toProgramShare(program: Program? = null) = AppNavigationDirections.toProgramShare(program)
        fun toPremium() = AppNavigationDirections.toPremium()
        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()
        fun toFixedProgramDetails(fixedProgramId: Int) = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)
        fun toGallery(imageIds: IntArray) = AppNavigationDirections.toGallery(imageIds)
        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false, toDiary: Boolean = false) = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)
        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)
        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)
        fun toNutritionPlanAddGeneral(plan: Plan? = null) = AppNavigationDirections.toNutritionPlanAddGeneral(plan)
        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false) = AppNavigationDirections.toFactDetails(facts, isCreating)
        fun toNutritionGeneralPlanDetails(plan: Plan) = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)
        fun toPlanShare(plan: Plan) = AppNavigationDirections.toPlanShare(plan)
        fun toFullscreenImage(imageUrl: String) = AppNavigationDirections.toFullscreenImage(imageUrl)
        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }
}
