/*
 * Models one step of a pyramid with a rep text and one kg per column, following the same
 * single-value column pattern as DefaultSet and PercentSet.
 */
package com.ralrotia.smartfitness.model.resistance.set

import android.content.Context
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.kgAt
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.putKg

/**
 * One set of a pyramid; rep is a count, maxRep or a time, kg one value per kg column.
 */
class PyramidSet(
    id: Int? = null,
    set: Int = 1,
    var rep: String = DEFAULT_REPS.toString(),
    val kg: MutableList<Double> = mutableListOf(placeHolderKg),
    restTime: Int = DEFAULT_REST_TIME,
    indexOfKg: Int = 0
) : ResistanceSet(id, set, restTime, indexOfKg) {

    /**
     * Returns placeHolderKg when the selected column lies beyond the list.
     */
    fun kg(): Double = kg.kgAt(indexOfKg)

    /**
     * A pyramid set has a single value, so [index] is 0; the selected column is written.
     */
    fun updateKg(index: Int, kg: Double) {
        this.kg.putKg(indexOfKg, kg)
    }

    override fun copy(): PyramidSet = PyramidSet(id, set, rep, kg.toMutableList(), restTime, indexOfKg)

    override fun repText(context: Context): String = repValueText(context, rep)

    override fun kgText(context: Context): CharSequence = kgValueText(kg())

    override fun kgCount(): Int = kg.size

    override fun addKgColumn() {
        // The new column is appended at the end, so existing column indexes stay valid.
        kg.add(placeHolderKg)
    }

    /**
     * These are the same values DefaultSet uses, so only ResistanceSet's class check tells the two
     * kinds apart in equals.
     */
    override fun values(): List<Any?> = listOf(rep, kg)
}
