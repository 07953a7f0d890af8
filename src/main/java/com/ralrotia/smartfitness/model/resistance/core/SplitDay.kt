/*
 * Names the seven split days, whose API key and title both equal the constant name, and parcels
 * each by that name so it is read back with valueOf.
 */
package com.ralrotia.smartfitness.model.resistance.core

import android.os.Parcel
import android.os.Parcelable

/**
 * A day of a split program, shown and sent as its letter, e.g. "A". Containers without a split day
 * are sent as "none".
 */
enum class SplitDay : Parcelable {
    A, B, C, D, E, F, G;

    val index: Int
        get() = ordinal

    fun apiKey(): String = name

    fun title(): String = name

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SplitDay> {
        /**
         * A null string throws at !!, and any name other than A to G makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SplitDay?>(size)

        /**
         * "none", null or an unknown key give null (no split day).
         */
        fun fromApiKey(key: String?): SplitDay? = values().firstOrNull { it.apiKey().equals(key, ignoreCase = true) }
    }
}
