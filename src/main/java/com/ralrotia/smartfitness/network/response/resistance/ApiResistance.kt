/*
 * Rebuilds one resistance of a program from the server. toResistance() reads workoutMethod and
 * takes the sets, the note and any method-data id from the field block that method uses, leaving
 * the other blocks unread. It then builds the Resistance around the mapped exercise. Set
 * conversion is handed to ApiSuperSet, ApiDropSet and ApiOtherSet, and the single default set is
 * built by ApiExercise.
 */
package com.ralrotia.smartfitness.network.response.resistance

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExercise
import com.ralrotia.smartfitness.network.response.resistance.set.ApiSuperSet
import com.ralrotia.smartfitness.network.response.resistance.workoutMethod.ApiDropSetMethod
import com.ralrotia.smartfitness.network.response.resistance.workoutMethod.ApiOtherSetMethod

/**
 * One resistance of a program. The exercise carries the default-method sets and notes; super sets
 * use supersetMethodData with exercisesForSuperset, drop sets dropSetMethodData, and percent and
 * pyramid sets percentMethodData.
 */
class ApiResistance(
    val id: Int? = null,
    val workoutMethod: String = WorkoutMethod.DEFAULT.apiKey(),
    val exercise: ApiExercise? = null
) {
    /**
     * These blocks are vars outside the constructor and may all be null. Each is read only by the
     * methods that use it: the super set methods read this one together with exercisesForSuperset.
     */
    var supersetMethodData: List<ApiSuperSet>? = null
    var exercisesForSuperset: List<ApiExercise>? = null
    var dropSetMethodData: ApiDropSetMethod? = null
    var percentMethodData: ApiOtherSetMethod? = null

    /**
     * Null without an exercise. Notes and the machine number are read from where the request put
     * them; an empty note counts as none.
     */
    fun toResistance(): Resistance? {
        // A missing exercise drops the whole resistance, and ApiResistanceContainer then skips it.
        val apiExercise = exercise ?: return null
        val method = WorkoutMethod.fromApiKey(workoutMethod)
        // These are filled by the branch below. The ids stay null for methods that have no
        // separate method-data record.
        var note: String? = null
        var dropSetMethodDataId: Int? = null
        var percentMethodDataId: Int? = null

        // The when has no else, so it must cover every WorkoutMethod; adding a method fails to
        // compile until a branch is added here.
        val sets: List<ResistanceSet> = when (method) {
            // Both super set kinds share one layout. The members are mapped once and passed to
            // every set, which matches its entries to them by position and by name.
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                val members = (exercisesForSuperset ?: listOf()).map { it.toExercise() }
                // Only the first set's notes are read; notes on later sets are ignored.
                note = supersetMethodData?.firstOrNull()?.notes
                (supersetMethodData ?: listOf()).map { it.toSuperSet(members) }
            }
            WorkoutMethod.DROP_SET -> {
                note = dropSetMethodData?.notes
                // The id of the drop set record is kept on the Resistance, separate from the
                // resistance's own id.
                dropSetMethodDataId = dropSetMethodData?.id
                (dropSetMethodData?.sets ?: listOf()).map { it.toDropSet() }
            }
            WorkoutMethod.PERCENT -> {
                note = percentMethodData?.notes
                percentMethodDataId = percentMethodData?.id
                (percentMethodData?.sets ?: listOf()).map { it.toPercentSet() }
            }
            // Pyramid reads the same percentMethodData block as percent. It differs only in the
            // set type built, which leaves out percent.
            WorkoutMethod.PYRAMID -> {
                note = percentMethodData?.notes
                percentMethodDataId = percentMethodData?.id
                (percentMethodData?.sets ?: listOf()).map { it.toPyramidSet() }
            }
            // The default method has no method block, so the notes and the single set come from
            // the exercise itself.
            WorkoutMethod.DEFAULT -> {
                note = apiExercise.notes
                listOf(apiExercise.toDefaultSet())
            }
        }

        // An empty note becomes null, so "" and a missing note look the same to the app.
        // machineNumber always comes from the exercise, whatever the method.
        return Resistance(
            id = id,
            exercise = apiExercise.toExercise(),
            workoutMethod = method,
            sets = sets.toMutableList(),
            note = note?.ifEmpty { null },
            machineNumber = apiExercise.machineNumber,
            dropSetMethodDataId = dropSetMethodDataId,
            percentMethodDataId = percentMethodDataId
        )
    }
}
