/*
 * Cycling values on top of the shared Cardio fields, with value equality, copying and parcelling
 * that extend the base class's own.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Stationary cycling: resistance level and a cadence range in revolutions per minute.
 */
class Cycling(
    var resistance: Int = 0,
    var rpmFirst: Int = 0,
    var rpmSecond: Int = 0
) : Cardio(CardioType.CYCLING) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || resistance > 0 || rpmFirst > 0 || rpmSecond > 0

    /**
     * Makes a new instance: the cycling fields come from the constructor and the shared ones from
     * withBaseValuesOf.
     */
    override fun copy(): Cycling = Cycling(resistance, rpmFirst, rpmSecond).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is Cycling && super.equals(other) && resistance == other.resistance && rpmFirst == other.rpmFirst && rpmSecond == other.rpmSecond

    /**
     * Combines the base fields and the cycling fields through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, resistance, rpmFirst, rpmSecond).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base fields come first; the CREATOR reads them back with Cardio.CREATOR before these
        // three.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(resistance)
        parcel.writeInt(rpmFirst)
        parcel.writeInt(rpmSecond)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cycling> = object : Parcelable.Creator<Cycling> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): Cycling {
                val base = Cardio.CREATOR.createFromParcel(parcel)
                // Kotlin evaluates arguments left to right, so the reads follow the write order:
                // resistance, rpmFirst, rpmSecond.
                return Cycling(parcel.readInt(), parcel.readInt(), parcel.readInt()).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<Cycling?> = arrayOfNulls(size)
        }
    }
}
