/*
 * Holds an optional weight label and an optional weight value. It serializes them as the label
 * string, then a 1 or 0 flag, then the float only when the flag is 1.
 */
package com.ralrotia.smartfitness.network.response.weight.statistics

import android.os.Parcel
import android.os.Parcelable

data class MaxMinWeightItem(
    val weightLabel: String ?= "",
    var weight: Float? = 0f
) : Parcelable {
    /**
     * The label comes first to match writeToParcel. A flag of 0 leaves weight null rather than its
     * 0f default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { nullable ->
            if (nullable == 0) null
            else parcel.readFloat()
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.weightLabel)

        this.weight?.let { weight ->
            parcel.writeInt(1)
            parcel.writeFloat(weight)
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaxMinWeightItem> {

        override fun createFromParcel(parcel: Parcel): MaxMinWeightItem {
            return MaxMinWeightItem(parcel)
        }

        override fun newArray(size: Int): Array<MaxMinWeightItem?> {
            return arrayOfNulls(size)
        }
    }
}
