/*
 * Holds one exercise's values within a super set. ApiSuperSet matches exerciseId to a member
 * exercise and turns the kg fields into columns.
 */
package com.ralrotia.smartfitness.network.response.resistance.set

/**
 * One exercise of a super set; exerciseId is the exercise's name. kgValue is the kg of the selected
 * column, kgValues one kg per column.
 */
class ApiSuperSetExercise(
    val repsValue: Int = 0,
    val exerciseId: String = "",
    val kgValue: Double = 0.0,
    val kgValues: List<Double> = listOf()
) {
    /**
     * This is the entry's own id, kept outside the constructor and passed on to SuperSetExercise.
     */
    var id: Int? = null
}
