/*
 * Stair climber values, four ints on top of the shared Cardio fields, with copying, equality and
 * parcelling built like the other activities.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Stair climber: resistance level, step count and a steps-per-minute range; it has no distance.
 */
class StairClimbing(
    var resistance: Int = 0,
    var steps: Int = 0,
    var spmFirst: Int = 0,
    var spmSecond: Int = 0
) : Cardio(CardioType.STAIR_CLIMBING) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || resistance > 0 || steps > 0 || spmFirst > 0 || spmSecond > 0

    /**
     * Builds a new instance from these four fields and copies the shared ones onto it.
     */
    override fun copy(): StairClimbing = StairClimbing(resistance, steps, spmFirst, spmSecond).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is StairClimbing && super.equals(other) && resistance == other.resistance && steps == other.steps && spmFirst == other.spmFirst && spmSecond == other.spmSecond

    /**
     * Combines the base fields and the stair fields through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, resistance, steps, spmFirst, spmSecond).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // All four are ints, so a swapped read still parses but mixes the values up; the order
        // here must match the CREATOR's reads.
        parcel.writeInt(resistance)
        parcel.writeInt(steps)
        parcel.writeInt(spmFirst)
        parcel.writeInt(spmSecond)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StairClimbing> = object : Parcelable.Creator<StairClimbing> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): StairClimbing {
                // Consumes the shared fields that super.writeToParcel wrote first.
                val base = Cardio.CREATOR.createFromParcel(parcel)
                // Arguments are evaluated left to right: resistance, steps, spmFirst, spmSecond.
                return StairClimbing(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<StairClimbing?> = arrayOfNulls(size)
        }
    }
}
