/*
 * Converts one received drop set into a DropSet. Its reps and kg columns are passed on as mutable
 * lists and its rest time is turned into seconds. ApiResistance calls this for each set of a drop
 * set resistance.
 */
package com.ralrotia.smartfitness.network.response.resistance.set

import com.ralrotia.smartfitness.extensions.toSecond
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

/**
 * One drop set: reps per drop and kgs[column][drop]; restTime is "mm:ss".
 */
class ApiDropSet(
    val reps: List<Int> = listOf(),
    val kgs: List<List<Double>> = listOf()
) {
    var id: Int? = null
    var set: Int = 1
    var restTime: String = "00:00"
    var indexOfKgValue: Int = 0

    /**
     * Both lists are copied into new mutable lists, so changes made to the DropSet do not reach
     * this object.
     */
    @Suppress("USELESS_ELVIS")
    fun toDropSet(): DropSet {
        val reps = (reps ?: listOf()).toMutableList()
        val kgs = (kgs ?: listOf()).map { it.toMutableList() }.toMutableList()
        // With no kg column, one is made holding a placeholder per drop, so it is as long as the
        // reps list: reps [10, 8, 6] gives one column of three placeholders.
        if (kgs.isEmpty()) kgs.add(MutableList(reps.size) { ResistanceSet.placeHolderKg })
        // The arguments are positional, in the order of DropSet's constructor.
        return DropSet(id, set, reps, kgs, (restTime ?: "00:00").toSecond(), indexOfKgValue)
    }
}
