/*
 * Passes a time period label and a weight between Android components as a Parcelable; the label is
 * written as a string, and the weight as an int presence flag followed by the float.
 */
package com.ralrotia.smartfitness.network.response.weight.statistics

import android.os.Parcel
import android.os.Parcelable

data class WeightProgress(
    val timePeriod: String? = "", var weight: Float? = 0F
) : Parcelable {
    /**
     * Reads the string first, then the weight flag, matching writeToParcel; flag 0 leaves weight
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() }) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timePeriod)
        if (weight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(weight!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<WeightProgress> {
        override fun createFromParcel(parcel: Parcel): WeightProgress {
            return WeightProgress(parcel)
        }

        override fun newArray(size: Int): Array<WeightProgress?> {
            return arrayOfNulls(size)
        }
    }
}
