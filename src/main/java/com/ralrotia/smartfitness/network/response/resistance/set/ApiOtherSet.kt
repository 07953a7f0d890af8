/*
 * Converts one received percent or pyramid set into a PercentSet or a PyramidSet. Both conversions
 * share the private helpers for rep text, rest seconds and the kg list, and differ only in whether
 * percent is passed on. ApiResistance chooses between them from workoutMethod.
 */
package com.ralrotia.smartfitness.network.response.resistance.set

import com.ralrotia.smartfitness.extensions.toSecond
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

/**
 * One percent or pyramid set. rm is the rep count, or 999 with the time in repsTime; kgValue holds
 * one kg per kg column. Pyramid sets leave percent at 0.
 */
class ApiOtherSet(
    val repsTime: String = "00:00",
    val kgValue: List<Double> = listOf(),
    val percent: Int = 0
) {
    var id: Int? = null
    var set: Int = 1
    /**
     * rm is the rep count unless it equals ResistanceSet.timeRepsValue, in which case repsTime is
     * used.
     */
    var rm: Int = ResistanceSet.DEFAULT_REPS
    var restTime: String = "00:00"
    var indexOfKgValue: Int = 0

    /**
     * rm 12 gives "12". An rm equal to timeRepsValue gives the repsTime text, or "00:00" when Gson
     * left repsTime null.
     */
    @Suppress("USELESS_ELVIS")
    private fun repText(): String = if (rm == ResistanceSet.timeRepsValue) repsTime ?: "00:00" else rm.toString()

    @Suppress("USELESS_ELVIS")
    private fun restSeconds() = (restTime ?: "00:00").toSecond()

    /**
     * An empty or null kgValue becomes a single placeholder kg, so every set has at least one
     * column.
     */
    @Suppress("USELESS_ELVIS")
    private fun kgs(): MutableList<Double> = (kgValue ?: listOf()).ifEmpty { listOf(ResistanceSet.placeHolderKg) }.toMutableList()

    /**
     * Each call gets a new kg list from kgs().
     */
    fun toPercentSet(): PercentSet = PercentSet(id, set, repText(), percent, kgs(), restSeconds(), indexOfKgValue)

    /**
     * percent is not passed on, because a pyramid set has none.
     */
    fun toPyramidSet(): PyramidSet = PyramidSet(id, set, repText(), kgs(), restSeconds(), indexOfKgValue)
}
