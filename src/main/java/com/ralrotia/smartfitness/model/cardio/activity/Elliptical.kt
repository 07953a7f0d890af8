/*
 * Elliptical values on top of the shared Cardio fields, with value equality, copying and
 * parcelling that extend the base class's own.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Elliptical trainer: resistance level, incline and a strides-per-minute range.
 */
class Elliptical(
    var resistance: Int = 0,
    var incline: Double = 0.0,
    var spmFirst: Int = 0,
    var spmSecond: Int = 0
) : Cardio(CardioType.ELLIPTICAL) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || resistance > 0 || incline > 0.0 || spmFirst > 0 || spmSecond > 0

    /**
     * Makes a new instance: the elliptical fields come from the constructor and the shared ones
     * from withBaseValuesOf.
     */
    override fun copy(): Elliptical = Elliptical(resistance, incline, spmFirst, spmSecond).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is Elliptical && super.equals(other) && resistance == other.resistance && incline == other.incline && spmFirst == other.spmFirst && spmSecond == other.spmSecond

    /**
     * Combines the base fields and the elliptical fields through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, resistance, incline, spmFirst, spmSecond).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(resistance)
        // incline is written as a double between the ints and must be read back with readDouble at
        // the same position.
        parcel.writeDouble(incline)
        parcel.writeInt(spmFirst)
        parcel.writeInt(spmSecond)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Elliptical> = object : Parcelable.Creator<Elliptical> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): Elliptical {
                // Consumes the shared fields that Cardio wrote ahead of this class's own.
                val base = Cardio.CREATOR.createFromParcel(parcel)
                // Arguments are read left to right, matching the write order of resistance,
                // incline, spmFirst, spmSecond.
                return Elliptical(parcel.readInt(), parcel.readDouble(), parcel.readInt(), parcel.readInt()).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<Elliptical?> = arrayOfNulls(size)
        }
    }
}
