/*
 * Models one round of a super set as a list of exercises, each carrying its own reps and kg
 * columns. The set keeps every exercise's kgIndex equal to its own indexOfKg: through init at
 * construction, through onKgIndexChanged on change, and in addExercise when adding. As a result,
 * each exercise's kgValue reads the selected column.
 */
package com.ralrotia.smartfitness.model.resistance.set

import android.content.Context
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.putKg

/**
 * One set of a super set: every exercise in turn, each with its own reps and kg.
 */
class SuperSet(
    id: Int? = null,
    set: Int = 1,
    val exercises: MutableList<SuperSetExercise> = mutableListOf(),
    restTime: Int = DEFAULT_REST_TIME,
    indexOfKg: Int = 0
) : ResistanceSet(id, set, restTime, indexOfKg) {

    init {
        // Needed because the initial indexOfKg does not pass through the setter that calls
        // onKgIndexChanged.
        exercises.forEach { it.kgIndex = indexOfKg }
    }

    override fun onKgIndexChanged(index: Int) {
        exercises.forEach { it.kgIndex = index }
    }

    /**
     * The kg of exercise [index] in the selected column.
     */
    fun kg(index: Int): Double = exercises.getOrNull(index)?.kgValue ?: placeHolderKg

    fun updateKg(index: Int, kg: Double) {
        exercises.getOrNull(index)?.kgValues?.putKg(indexOfKg, kg)
    }

    /**
     * Adds an exercise with as many kg columns as the others.
     */
    fun addExercise(exercise: SuperSetExercise) {
        while (exercise.kgValues.size < kgCount()) exercise.kgValues.add(placeHolderKg)
        exercise.kgIndex = indexOfKg
        exercises.add(exercise)
    }

    override fun copy(): SuperSet = SuperSet(id, set, exercises.map { it.copy() }.toMutableList(), restTime, indexOfKg)

    override fun repText(context: Context): String = exercises.joinToString("\n") { repValueText(context, it.repsValue) }

    override fun kgText(context: Context): CharSequence = exercises.joinToString("\n") { kgValueText(it.kgValue) }

    /**
     * The widest exercise decides the count; with no exercises it reports one column.
     */
    override fun kgCount(): Int = exercises.maxOfOrNull { it.kgValues.size } ?: 1

    override fun addKgColumn() {
        val count = kgCount()
        // Example: exercises with 1 and 2 columns and a count of 2 are both padded to 3.
        exercises.forEach { while (it.kgValues.size <= count) it.kgValues.add(placeHolderKg) }
    }

    override fun values(): List<Any?> = listOf(exercises)
}
