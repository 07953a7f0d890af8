/*
 * Passes a target weight and a current weight between Android components as a Parcelable, each
 * written as an int presence flag (0 null, 1 present) followed by the float only when present.
 */
package com.ralrotia.smartfitness.network.response.weight.statistics

import android.os.Parcel
import android.os.Parcelable

data class WeightTarget(
    val targetWeight: Float? = 0F, var currentWeight: Float? = 0F
) : Parcelable {
    /**
     * Both arguments use the same flag-then-value pattern, so the target must be read before the
     * current weight, as they were written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (targetWeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The val is smart-cast here after the null check.
            parcel.writeFloat(targetWeight)
        }
        if (currentWeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(currentWeight!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<WeightTarget> {
        override fun createFromParcel(parcel: Parcel): WeightTarget {
            return WeightTarget(parcel)
        }

        override fun newArray(size: Int): Array<WeightTarget?> {
            return arrayOfNulls(size)
        }
    }
}
