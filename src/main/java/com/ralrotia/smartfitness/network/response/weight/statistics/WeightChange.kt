/*
 * Passes a day count and a weight change between Android components as a Parcelable, writing each
 * nullable field as an int flag (0 null, 1 present) followed by the value only when present.
 */
package com.ralrotia.smartfitness.network.response.weight.statistics

import android.os.Parcel
import android.os.Parcelable

data class WeightChange(
    val daysPassed: Int? = 0, var weightChange: Float? = 0F
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; flag 0 yields null without consuming a
     * value, while flag 1 reads the next value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (daysPassed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(daysPassed)
        }
        if (weightChange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(weightChange!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<WeightChange> {
        override fun createFromParcel(parcel: Parcel): WeightChange {
            return WeightChange(parcel)
        }

        override fun newArray(size: Int): Array<WeightChange?> {
            return arrayOfNulls(size)
        }
    }
}
