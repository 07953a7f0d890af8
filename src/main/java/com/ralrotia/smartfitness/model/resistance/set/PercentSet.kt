/*
 * Models a percent set: the repetition-maximum text, the percent, and one kg per column, read and
 * written through ResistanceSet's kgAt and putKg helpers.
 */
package com.ralrotia.smartfitness.model.resistance.set

import android.content.Context
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.kgAt
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet.Companion.putKg

/**
 * One set at a percent of the repetition maximum; rm is a count, maxRep or a time.
 */
class PercentSet(
    id: Int? = null,
    set: Int = 1,
    var rm: String = DEFAULT_REPS.toString(),
    var percent: Int = 50,
    val kg: MutableList<Double> = mutableListOf(placeHolderKg),
    restTime: Int = DEFAULT_REST_TIME,
    indexOfKg: Int = 0
) : ResistanceSet(id, set, restTime, indexOfKg) {

    /**
     * Returns placeHolderKg when the selected column has no value yet.
     */
    fun kg(): Double = kg.kgAt(indexOfKg)

    /**
     * A percent set has a single value, so [index] is 0; the selected column is written.
     */
    fun updateKg(index: Int, kg: Double) {
        this.kg.putKg(indexOfKg, kg)
    }

    /**
     * The copy keeps indexOfKg and gets its own kg list.
     */
    override fun copy(): PercentSet = PercentSet(id, set, rm, percent, kg.toMutableList(), restTime, indexOfKg)

    override fun repText(context: Context): String = repValueText(context, rm)

    override fun kgText(context: Context): CharSequence = kgValueText(kg())

    override fun kgCount(): Int = kg.size

    override fun addKgColumn() {
        kg.add(placeHolderKg)
    }

    /**
     * The percent takes part in equality, so the same kg at 50 and at 55 percent gives two
     * different sets.
     */
    override fun values(): List<Any?> = listOf(rm, percent, kg)
}
