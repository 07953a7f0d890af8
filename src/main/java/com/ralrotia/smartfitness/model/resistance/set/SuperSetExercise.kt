/*
 * Holds one super set exercise with its reps and kg columns. kgIndex is assigned by the owning
 * SuperSet and is used only by kgValue to pick a column.
 */
package com.ralrotia.smartfitness.model.resistance.set

import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.kgAt
import java.io.Serializable

/**
 * One exercise of a super set: its reps and one kg per kg column. kgIndex follows the owning
 * SuperSet's indexOfKg.
 */
class SuperSetExercise(
    var id: Int? = null,
    val exercise: Exercise,
    var repsValue: Int = ResistanceSet.DEFAULT_REPS,
    val kgValues: MutableList<Double> = mutableListOf(ResistanceSet.placeHolderKg)
) : Serializable {

    var kgIndex: Int = 0

    /**
     * The kg of the selected column.
     */
    val kgValue: Double
        get() = kgValues.kgAt(kgIndex)

    /**
     * kgIndex is not a constructor parameter, so it is copied separately.
     */
    fun copy(): SuperSetExercise = SuperSetExercise(id, exercise, repsValue, kgValues.toMutableList()).also { it.kgIndex = kgIndex }

    /**
     * kgIndex is left out, so the same exercise viewed at different columns still counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is SuperSetExercise && id == other.id && exercise == other.exercise &&
                repsValue == other.repsValue && kgValues == other.kgValues

    override fun hashCode(): Int = listOf(id, exercise, repsValue, kgValues).hashCode()
}
