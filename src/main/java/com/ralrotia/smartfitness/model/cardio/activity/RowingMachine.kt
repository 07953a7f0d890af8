/*
 * Rowing machine values on top of the shared Cardio fields, with value equality, copying and
 * parcelling that extend the base class's own.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Rowing machine: intensity, pace in seconds per 500 m and a strokes-per-minute range.
 */
class RowingMachine(
    var intensity: Intensity = Intensity.LOW,
    var paceSeconds: Int = 0,
    var spmFirst: Int = 0,
    var spmSecond: Int = 0
) : Cardio(CardioType.ROWING_MACHINE) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || intensity != Intensity.LOW || paceSeconds > 0 || spmFirst > 0 || spmSecond > 0

    /**
     * Builds a new instance from these rowing fields and copies the shared ones onto it.
     */
    override fun copy(): RowingMachine = RowingMachine(intensity, paceSeconds, spmFirst, spmSecond).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is RowingMachine && super.equals(other) && intensity == other.intensity && paceSeconds == other.paceSeconds && spmFirst == other.spmFirst && spmSecond == other.spmSecond

    /**
     * Combines the base fields and the rowing fields through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, intensity, paceSeconds, spmFirst, spmSecond).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The intensity is written by name, then the pace and the stroke range as ints;
        // createFromParcel reads them back in this order.
        parcel.writeString(intensity.name)
        parcel.writeInt(paceSeconds)
        parcel.writeInt(spmFirst)
        parcel.writeInt(spmSecond)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowingMachine> = object : Parcelable.Creator<RowingMachine> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): RowingMachine {
                // Consumes the shared fields that super.writeToParcel wrote first.
                val base = Cardio.CREATOR.createFromParcel(parcel)
                // Arguments are evaluated left to right, so readString and then three readInt
                // calls match the writes.
                return RowingMachine(Intensity.valueOf(parcel.readString()!!), parcel.readInt(), parcel.readInt(), parcel.readInt()).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<RowingMachine?> = arrayOfNulls(size)
        }
    }
}
