/*
 * Splits a time of day into nullable hour, minute, second and nano parts and moves them through a
 * Parcel. Each part is stored as a 1 or 0 presence flag and, only when present, its int value.
 * createFromParcel reads the four parts back in the same order.
 */
package com.ralrotia.smartfitness.network.response.weight.notifications

import android.os.Parcel
import android.os.Parcelable

data class WeightTimeItem(
    val hour: Int? = 0,
    var minute: Int? = 0,
    val second: Int? = 0,
    var nano: Int? = 0
) : Parcelable {

    /**
     * For hour 7, minute null, second 0 and nano 0, the parcel receives 1, 7, 0, 1, 0, 1, 0, since
     * a null part writes only its flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.hour?.let { hour ->
            parcel.writeInt(1)
            parcel.writeInt(hour)
        } ?: parcel.writeInt(0)

        this.minute?.let { minute ->
            parcel.writeInt(1)
            parcel.writeInt(minute)
        } ?: parcel.writeInt(0)

        this.second?.let { second ->
            parcel.writeInt(1)
            parcel.writeInt(second)
        } ?: parcel.writeInt(0)

        this.nano?.let { nano ->
            parcel.writeInt(1)
            parcel.writeInt(nano)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeightTimeItem> {
        override fun createFromParcel(parcel: Parcel): WeightTimeItem {
            // Named arguments are evaluated in the order written, so the reads run hour, minute,
            // second, nano to match writeToParcel.
            return WeightTimeItem(
                hour = if (parcel.readInt() == 0) null else parcel.readInt(),
                minute = if (parcel.readInt() == 0) null else parcel.readInt(),
                second = if (parcel.readInt() == 0) null else parcel.readInt(),
                nano = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<WeightTimeItem?> {
            return arrayOfNulls(size)
        }
    }
}
