/*
 * Converts one Resistance entry into the payload objects the API uses to create or update it. The
 * result is either an ApiResistance with workout-method-specific data attached or, for circuits, a
 * bare ApiExercise. Each builder starts from ExerciseRequest for the base exercise and copies the
 * first DEFAULT set's values onto it. The resistance builders then pick one method-specific
 * request class by workoutMethod() and attach the note to whichever object that method carries.
 * Create and update paths mirror each other, and the update variants add ids and call the update
 * form of every nested request.
 */
package com.ralrotia.smartfitness.network.request.resistance

import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.extensions.isNumber
import com.ralrotia.smartfitness.extensions.lowercase
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.network.request.resistance.set.SuperSetRequest
import com.ralrotia.smartfitness.network.request.resistance.workoutMethod.DropSetMethodRequest
import com.ralrotia.smartfitness.network.request.resistance.workoutMethod.PercentMethodRequest
import com.ralrotia.smartfitness.network.request.resistance.workoutMethod.PyramidMethodRequest
import com.ralrotia.smartfitness.network.response.resistance.ApiResistance
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExercise

/**
 * The builders here only read the wrapped Resistance, so they can be called in any order and more
 * than once.
 */
class ResistanceRequest(val resistance: Resistance) {

    /**
     * For DEFAULT only the first set is read, so sets must be non-empty with a DefaultSet first or
     * the index or cast throws, and later sets are not sent. For other methods only machineNumber
     * is added to what ExerciseRequest produced.
     */
    private fun buildCreateExercise(): ApiExercise {
        val createExercise = ExerciseRequest(resistance.exercise).buildCreate().apply {
            if (resistance.workoutMethod() == WorkoutMethod.DEFAULT) {
                val defaultSet = resistance.sets[0] as DefaultSet
                setsValue = defaultSet.set
                // Example: a rep of "12" that isNumber accepts becomes repsValue 12 with repsTime
                // "00:00".
                if (defaultSet.rep.isNumber()) {
                    repsValue = defaultSet.rep.intValue()
                    repsTime = "00:00"
                } else {
                    // Non-numeric reps are sent as 999 with the text in repsTime
                    repsValue = 999
                    repsTime = defaultSet.rep
                }
                kgValue = defaultSet.kg
                // The single kg value is written into both kgValue and kgValues.
                kgValues = defaultSet.kg
                restTime = defaultSet.restTime.timeText()
            }
            machineNumber = resistance.machineNumber
        }
        return createExercise
    }

    /**
     * Mirrors the create version but starts from ExerciseRequest.buildUpdate and also copies
     * indexOfKg, which the create path leaves unset.
     */
    private fun buildUpdateExercise(): ApiExercise {
        val updateExercise = ExerciseRequest(resistance.exercise).buildUpdate().apply {
            if (resistance.workoutMethod() == WorkoutMethod.DEFAULT) {
                val defaultSet = resistance.sets[0] as DefaultSet
                setsValue = defaultSet.set
                if (defaultSet.rep.isNumber()) {
                    repsValue = defaultSet.rep.intValue()
                    repsTime = "00:00"
                } else {
                    // Same non-numeric rule as the create path: 999 with the raw rep text in
                    // repsTime.
                    repsValue = 999
                    repsTime = defaultSet.rep
                }
                indexOfKg = defaultSet.indexOfKg
                kgValue = defaultSet.kg
                kgValues = defaultSet.kg
                restTime = defaultSet.restTime.timeText()
            }
            machineNumber = resistance.machineNumber
        }
        return updateExercise
    }

    /**
     * The exercise is built inside the constructor, before the method branch runs, because the
     * fallback branch writes the note onto it.
     */
    fun buildCreateResistance(): ApiResistance {
        val apiResistance = ApiResistance(
            workoutMethod = resistance.workoutMethod().apiKey(),
            exercise = buildCreateExercise()
        )
        when (resistance.workoutMethod()) {
            // Every set is cast to SuperSet, so a list with any other set type throws. Only the
            // first set's exercises are sent as exercisesForSuperset, and an empty list throws at
            // sets[0].
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                apiResistance.supersetMethodData = resistance.sets.map {
                    SuperSetRequest(it as SuperSet).buildCreate()
                }
                // The note is attached to the first superset entry only and is not repeated on
                // later sets.
                apiResistance.supersetMethodData?.firstOrNull()?.notes = resistance.note
                val firstSet = resistance.sets[0] as SuperSet
                apiResistance.exercisesForSuperset = firstSet.exercises.map {
                    ExerciseRequest(it.exercise).buildCreate()
                }
            }

            WorkoutMethod.DROP_SET -> {
                apiResistance.dropSetMethodData = DropSetMethodRequest(resistance).buildCreate()
                apiResistance.dropSetMethodData?.notes = resistance.note
            }

            WorkoutMethod.PERCENT -> {
                apiResistance.percentMethodData = PercentMethodRequest(resistance).buildCreate()
                apiResistance.percentMethodData?.notes = resistance.note
            }

            WorkoutMethod.PYRAMID -> {
                apiResistance.percentMethodData = PyramidMethodRequest(resistance).buildCreate()
                apiResistance.percentMethodData?.notes = resistance.note
            }

            else -> {
                // DEFAULT and any method without dedicated data carry the note on the exercise
                // itself.
                apiResistance.exercise?.notes = resistance.note
            }
        }
        return apiResistance
    }

    /**
     * This is the update counterpart of buildCreateResistance. It adds the resistance id and uses
     * buildUpdate on every nested request so that nested ids are sent too. The branch logic is the
     * same as in the create builder.
     */
    fun buildUpdateResistance(): ApiResistance {
        val apiResistance = ApiResistance(
            id = resistance.id,
            workoutMethod = resistance.workoutMethod().apiKey(),
            exercise = buildUpdateExercise()
        )
        when (resistance.workoutMethod()) {
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                apiResistance.supersetMethodData = resistance.sets.map {
                    SuperSetRequest(it as SuperSet).buildUpdate()
                }
                // As in the create path, only the first superset entry carries the note.
                apiResistance.supersetMethodData?.firstOrNull()?.notes = resistance.note
                val firstSet = resistance.sets[0] as SuperSet
                apiResistance.exercisesForSuperset = firstSet.exercises.map {
                    ExerciseRequest(it.exercise).buildUpdate()
                }
            }

            WorkoutMethod.DROP_SET -> {
                apiResistance.dropSetMethodData = DropSetMethodRequest(resistance).buildUpdate()
                apiResistance.dropSetMethodData?.notes = resistance.note
            }

            WorkoutMethod.PERCENT -> {
                apiResistance.percentMethodData = PercentMethodRequest(resistance).buildUpdate()
                apiResistance.percentMethodData?.notes = resistance.note
            }

            WorkoutMethod.PYRAMID -> {
                apiResistance.percentMethodData = PyramidMethodRequest(resistance).buildUpdate()
                apiResistance.percentMethodData?.notes = resistance.note
            }

            else -> {
                apiResistance.exercise?.notes = resistance.note
            }
        }
        return apiResistance
    }

    /**
     * Builds a circuit entry as a bare exercise, with no method-specific data and no note. When
     * isOwnExercise is set, category becomes the lowercased ACCESSORIES key, programExerciseId
     * becomes 0 and mainImageUrl becomes a fixed string. Otherwise the exercise's own image URL is
     * copied.
     */
    fun buildCreateCircuit(): ApiExercise {
        return ExerciseRequest(resistance.exercise).buildCreate().apply {
            if (resistance.exercise.isOwnExercise) {
                category = ExerciseCategory.ACCESSORIES.apiKey().lowercase()
                programExerciseId = 0
                mainImageUrl = "placeholder"
            } else {
                mainImageUrl = resistance.exercise.mainImageUrl
            }
            if (resistance.workoutMethod() == WorkoutMethod.DEFAULT) {
                val defaultSet = resistance.sets[0] as DefaultSet
                setsValue = defaultSet.set
                if (defaultSet.rep.isNumber()) {
                    repsValue = defaultSet.rep.intValue()
                    repsTime = "00:00"
                } else {
                    repsValue = 999
                    repsTime = defaultSet.rep
                }
                // Unlike the resistance builders, only kgValue is set here; kgValues, indexOfKg
                // and machineNumber are not sent.
                restTime = defaultSet.restTime.timeText()
                kgValue = defaultSet.kg
            }
        }
    }

    /**
     * This is the update form of the circuit entry. For own exercises only category and
     * programExerciseId are overridden, and mainImageUrl keeps whatever buildUpdate produced.
     */
    fun buildUpdateCircuit(): ApiExercise {
        return ExerciseRequest(resistance.exercise).buildUpdate().apply {
            if (resistance.exercise.isOwnExercise) {
                category = ExerciseCategory.ACCESSORIES.apiKey().lowercase()
                programExerciseId = 0
            } else {
                mainImageUrl = resistance.exercise.mainImageUrl
            }
            // Same first-set rules as the create circuit: a DefaultSet must come first, and
            // non-numeric reps become 999 with the text in repsTime.
            if (resistance.workoutMethod() == WorkoutMethod.DEFAULT) {
                val defaultSet = resistance.sets[0] as DefaultSet
                setsValue = defaultSet.set
                if (defaultSet.rep.isNumber()) {
                    repsValue = defaultSet.rep.intValue()
                    repsTime = "00:00"
                } else {
                    repsValue = 999
                    repsTime = defaultSet.rep
                }
                restTime = defaultSet.restTime.timeText()
                kgValue = defaultSet.kg
            }
        }
    }
}
