/*
 * Treadmill values on top of the shared Cardio fields, with value equality, copying and parcelling
 * that extend the base class's own.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Treadmill running: speed in km/h, incline in percent, pace in seconds per km.
 */
class Running(
    var speed: Double = 0.0,
    var incline: Double = 0.0,
    var paceSeconds: Int = 0
) : Cardio(CardioType.RUNNING) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || speed > 0.0 || incline > 0.0 || paceSeconds > 0

    /**
     * Builds a new instance from these running fields and copies the shared ones onto it.
     */
    override fun copy(): Running = Running(speed, incline, paceSeconds).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is Running && super.equals(other) && speed == other.speed && incline == other.incline && paceSeconds == other.paceSeconds

    /**
     * Combines the base fields and the running fields through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, speed, incline, paceSeconds).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Two doubles then an int, so the CREATOR must call readDouble, readDouble, readInt in
        // that order.
        parcel.writeDouble(speed)
        parcel.writeDouble(incline)
        parcel.writeInt(paceSeconds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Running> = object : Parcelable.Creator<Running> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): Running {
                val base = Cardio.CREATOR.createFromParcel(parcel)
                // Left-to-right argument evaluation lines the reads up with speed, incline,
                // paceSeconds.
                return Running(parcel.readDouble(), parcel.readDouble(), parcel.readInt()).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<Running?> = arrayOfNulls(size)
        }
    }
}
