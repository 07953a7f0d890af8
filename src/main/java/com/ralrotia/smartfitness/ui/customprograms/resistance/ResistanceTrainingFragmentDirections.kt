/*
 * Lists the destinations reachable from the resistance training screen as NavDirections objects,
 * each pairing an action id with the Bundle of arguments the target reads. Four actions are
 * declared here: the companion's factories wrap a Program, and for one action also a MuscleGroup,
 * in private data classes whose getArguments writes them under fixed keys. All other factories
 * pass their parameters and defaults straight to AppNavigationDirections, so their ids and
 * argument layouts are defined there. Callers see only the NavDirections type, never the private
 * classes.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor blocks instances, so the companion functions are the only entry point.
 */
class ResistanceTrainingFragmentDirections private constructor() {
    companion object {
        /**
         * The Bundle is not built here. It is built only when getArguments is called on the
         * returned object, so a Program that is neither Parcelable nor Serializable fails at that
         * point.
         */
        fun toSplitTraining(program: Program): NavDirections = ToSplitTraining(program)

        fun toSelectedResistance(program: Program, muscleGroup: MuscleGroup): NavDirections
            = ToSelectedResistance(program, muscleGroup)

        fun toProgramFulfill(program: Program): NavDirections = ToProgramFulfill(program)

        fun toCardio(program: Program): NavDirections = ToCardio(program)

        /**
         * The default tab index 0 is applied here before the call is forwarded.
         */
        fun toMain(tabIndex: Int = 0) = AppNavigationDirections.toMain(tabIndex)

        /**
         * Unlike the four local actions, the shared actions accept a null program.
         */
        fun toResistance(program: Program? = null) = AppNavigationDirections.toResistance(program)

        fun toCircuit(program: Program? = null) = AppNavigationDirections.toCircuit(program)

        fun toProgramShare(program: Program? = null) = AppNavigationDirections.toProgramShare(program)

        fun toPremium() = AppNavigationDirections.toPremium()

        fun toLoginMethod() = AppNavigationDirections.toLoginMethod()

        fun toFixedProgramDetails(fixedProgramId: Int)
            = AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

        fun toGallery(imageIds: IntArray) = AppNavigationDirections.toGallery(imageIds)

        fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false,
                        toDiary: Boolean = false) =
            AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

        fun toExerciseDetail(exercise: Exercise) = AppNavigationDirections.toExerciseDetail(exercise)

        fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null) =
            AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

        fun toNutritionPlanAddGeneral(plan: Plan? = null) =
            AppNavigationDirections.toNutritionPlanAddGeneral(plan)

        fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false)
            = AppNavigationDirections.toFactDetails(facts, isCreating)

        fun toNutritionGeneralPlanDetails(plan: Plan)
            = AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

        fun toPlanShare(plan: Plan) = AppNavigationDirections.toPlanShare(plan)

        fun toFullscreenImage(imageUrl: String) = AppNavigationDirections.toFullscreenImage(imageUrl)

        fun toNutritionDiaryFilter() = AppNavigationDirections.toNutritionDiaryFilter()
    }

    /**
     * Being a data class, two directions holding equal programs compare and hash equal.
     */
    private data class ToSplitTraining(val program: Program) : NavDirections {
        override fun getActionId() = R.id.toSplitTraining

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Parcelable is checked first, so a Program that implements both interfaces is
                // always stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putParcelable("program", this.program as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putSerializable("program", this.program as Serializable)
                } else {
                    // A Program that supports neither mechanism fails when navigation asks for the
                    // arguments, rather than being silently left out as in
                    // ResistanceTrainingFragmentArgs.toBundle.
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This is the only local action that carries two arguments, and both are non-null.
     */
    private data class ToSelectedResistance(
        val program: Program,
        val muscleGroup: MuscleGroup
    ) : NavDirections {
        override fun getActionId() = R.id.toSelectedResistance

        /**
         * The arguments are written in order: program first, then muscleGroup. If the muscleGroup
         * check throws, the partly filled Bundle is discarded with the exception.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putParcelable("program", this.program as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putSerializable("program", this.program as Serializable)
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The same type rule applies to MuscleGroup under the key "muscleGroup". A Kotlin
                // enum passes the Serializable check because every enum implements Serializable.
                if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                    result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                    result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
                } else {
                    throw UnsupportedOperationException(MuscleGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action has the same single-program Bundle layout as ToSplitTraining, under the action
     * id R.id.toProgramFulfill.
     */
    private data class ToProgramFulfill(val program: Program) : NavDirections {
        override fun getActionId() = R.id.toProgramFulfill

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The key "program" must match the name the destination reads its argument under,
                // or the value will not be found there.
                if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putParcelable("program", this.program as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putSerializable("program", this.program as Serializable)
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action is identical in layout to ToProgramFulfill and differs only in its action id,
     * R.id.toCardio.
     */
    private data class ToCardio(val program: Program) : NavDirections {
        override fun getActionId() = R.id.toCardio

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The Bundle stores the Program object itself through the chosen interface, so the
                // destination receives it in the form that interface produces.
                if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putParcelable("program", this.program as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    result.putSerializable("program", this.program as Serializable)
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
