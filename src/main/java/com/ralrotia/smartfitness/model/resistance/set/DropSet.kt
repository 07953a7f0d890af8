/*
 * Models one drop set as a list of rep counts and a kg matrix indexed first by column and then by
 * drop. addValue and reduceValue resize every column together with reps, and copy duplicates each
 * inner list.
 */
package com.ralrotia.smartfitness.model.resistance.set

import android.content.Context
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.kgAt
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.putKg

/**
 * One drop set: reps[i] repetitions at kgs[column][i] kg for each drop i. A drop set keeps between
 * minDrops and maxDrops drops.
 */
class DropSet(
    id: Int? = null,
    set: Int = 1,
    val reps: MutableList<Int> = MutableList(minDrops) { DEFAULT_REPS },
    val kgs: MutableList<MutableList<Double>> = mutableListOf(MutableList(reps.size) { placeHolderKg }),
    restTime: Int = DEFAULT_REST_TIME,
    indexOfKg: Int = 0
) : ResistanceSet(id, set, restTime, indexOfKg) {

    /**
     * The kgs of the selected column, one per drop.
     */
    fun kgs(): List<Double> = kgs.getOrNull(indexOfKg) ?: MutableList(reps.size) { placeHolderKg }

    // Falls back to placeHolderKg when either the column or the drop is missing, without adding
    // anything.
    fun kg(index: Int): Double = kgs.getOrNull(indexOfKg)?.kgAt(index) ?: placeHolderKg

    /**
     * Writes the kg of drop [index] in the selected column.
     */
    fun updateKg(index: Int, kg: Double) {
        // Pads missing columns with full placeholder rows first. Writing column 2 of a one-column
        // set therefore adds two rows of reps.size values each.
        while (kgs.size <= indexOfKg) kgs.add(MutableList(reps.size) { placeHolderKg })
        kgs[indexOfKg].putKg(index, kg)
    }

    fun valueCount(): Int = reps.size

    /**
     * Adds a drop repeating the last one; nothing happens at maxDrops.
     */
    fun addValue() {
        if (reps.size >= maxDrops) return
        reps.add(reps.lastOrNull() ?: DEFAULT_REPS)
        // Example: reps [10, 8] and kgs [[40.0, 30.0]] become [10, 8, 8] and [[40.0, 30.0, 30.0]].
        kgs.forEach { it.add(it.lastOrNull() ?: placeHolderKg) }
    }

    /**
     * Removes the last drop; nothing happens at minDrops.
     */
    fun reduceValue() {
        if (reps.size <= minDrops) return
        reps.removeAt(reps.lastIndex)
        // Only columns longer than reps are trimmed, so a shorter column is left as it is.
        kgs.forEach { if (it.size > reps.size) it.removeAt(it.lastIndex) }
    }

    override fun copy(): DropSet =
        DropSet(id, set, reps.toMutableList(), kgs.map { it.toMutableList() }.toMutableList(), restTime, indexOfKg)

    override fun repText(context: Context): String = reps.joinToString("\n") { repValueText(context, it) }

    override fun kgText(context: Context): CharSequence = kgs().joinToString("\n") { kgValueText(it) }

    override fun kgCount(): Int = kgs.size

    override fun addKgColumn() {
        kgs.add(MutableList(reps.size) { placeHolderKg })
    }

    override fun values(): List<Any?> = listOf(reps, kgs)
}
