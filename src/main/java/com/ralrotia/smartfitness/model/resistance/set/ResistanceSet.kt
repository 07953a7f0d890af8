/*
 * Is the common base of every set kind. It holds the id, the set number or count, the rest time
 * and the selected kg column, and it defines the copying, display, column and equality contract
 * that each kind fills in. Its companion supplies the defaults, the picker value ranges, the text
 * formatting for reps and kg, and the kgAt and putKg helpers the kinds use to read and write a
 * column.
 */
package com.ralrotia.smartfitness.model.resistance.set

import android.content.Context
import com.ralrotia.smartfitness.R
import java.io.Serializable

/**
 * One set row of a resistance. `set` is the number of sets for a DefaultSet and the set's number
 * for every other kind; restTime is in seconds.
 *
 * Kg values are kept in columns: a resistance may carry several kg columns (e.g. one per training
 * week) and indexOfKg picks the column shown and edited. Each kind keeps one kg value per column
 * for each of its values (one for default, percent and pyramid sets, one per drop, one per super
 * set exercise).
 */
abstract class ResistanceSet(
    var id: Int? = null,
    var set: Int = 1,
    var restTime: Int = DEFAULT_REST_TIME,
    indexOfKg: Int = 0
) : Serializable {

    /**
     * Only assignment after construction runs the setter; the constructor value is stored
     * directly, and onKgIndexChanged is not called for it.
     */
    var indexOfKg: Int = indexOfKg
        set(value) {
            field = value
            onKgIndexChanged(value)
        }

    protected open fun onKgIndexChanged(index: Int) {}

    abstract fun copy(): ResistanceSet

    abstract fun repText(context: Context): String

    abstract fun kgText(context: Context): CharSequence

    /**
     * Number of kg columns this set holds.
     */
    abstract fun kgCount(): Int

    /**
     * Appends one kg column filled with placeHolderKg.
     */
    abstract fun addKgColumn()

    /**
     * The values that make two sets equal; the kind is compared separately.
     */
    protected abstract fun values(): List<Any?>

    override fun equals(other: Any?): Boolean {
        // The class check keeps kinds with identical values, such as DefaultSet and PyramidSet,
        // from being equal.
        if (other !is ResistanceSet || other.javaClass != javaClass) return false
        return id == other.id && set == other.set && restTime == other.restTime &&
                indexOfKg == other.indexOfKg && values() == other.values()
    }

    /**
     * Includes the class name and the same fields as equals, so equal sets hash alike.
     */
    override fun hashCode(): Int = listOf(javaClass.name, id, set, restTime, indexOfKg, values()).hashCode()

    companion object {
        const val DEFAULT_REST_TIME = 60
        const val DEFAULT_REPS = 10

        /**
         * A kg value nobody entered yet; shown as "0.0".
         */
        const val placeHolderKg: Double = 0.0

        fun isPlaceHolderKg(kg: Double): Boolean = kg == placeHolderKg

        /**
         * Stored in place of a rep count when the user picks "max".
         */
        const val maxRep: Int = 1000

        /**
         * Sets are sent as this rep count with the text in repsTime when they are timed.
         */
        const val timeRepsValue: Int = 999

        const val minDrops = 2
        const val maxDrops = 6

        val setsRange: List<Any> = (1..20).toList()

        /**
         * Rep counts 1 to 50, then the "max" label as the last entry.
         */
        fun repsRange(context: Context): List<String> = (1..50).map { it.toString() } + context.getString(R.string.max)

        // Steps of five from "10%" to "100%", nineteen entries in all.
        val percentRange: List<String> = (10..100 step 5).map { "$it%" }

        // Two-digit strings "00" to "59"; secondsRange holds the same values.
        val minuteRange: List<Any> = (0..59).map { "%02d".format(it) }

        val secondsRange: List<Any> = (0..59).map { "%02d".format(it) }

        // Whole kilograms "0" to "300", which is 301 entries; kgsSmallRange lists four quarter
        // steps.
        val kgsBigRange: List<String> = (0..300).map { it.toString() }

        val kgsSmallRange: List<String> = listOf("0.0", "0.25", "0.5", "0.75")

        /**
         * A rep count as text, or the "max" label for maxRep.
         */
        fun repValueText(context: Context, reps: Int): String =
            if (reps == maxRep) context.getString(R.string.max) else reps.toString()

        /**
         * A rep field holds a count ("12"), maxRep or a time ("00:45"); only maxRep is replaced.
         */
        fun repValueText(context: Context, rep: String): String =
            if (rep.trim().toIntOrNull() == maxRep) context.getString(R.string.max) else rep

        // Used for the single kg of a set and for each drop or super set exercise, one call per
        // line of kgText.
        fun kgValueText(kg: Double): String = if (isPlaceHolderKg(kg)) "0.0" else kg.toString()

        /**
         * The value of column [index], or placeHolderKg when the column is missing.
         */
        internal fun MutableList<Double>.kgAt(index: Int): Double = getOrNull(index) ?: placeHolderKg

        /**
         * Writes [kg] into column [index], adding placeholder columns up to it when needed.
         */
        internal fun MutableList<Double>.putKg(index: Int, kg: Double) {
            // Example: [50.0] with index 2 becomes [50.0, 0.0, 0.0] and then [50.0, 0.0, kg]. With
            // a negative index the loop is skipped and the list access throws.
            while (size <= index) add(placeHolderKg)
            this[index] = kg
        }
    }
}
