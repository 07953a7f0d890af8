/*
 * Names the two kinds of plan, GENERAL and BY_DAYS, and parcels a constant as its name string so
 * the CREATOR can restore it with valueOf.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable

enum class PlanType : Parcelable {
    GENERAL,
    BY_DAYS;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanType> = object : Parcelable.Creator<PlanType> {
            override fun newArray(i: Int): Array<PlanType?> {
                return arrayOfNulls(i)
            }

            override fun createFromParcel(parcel: Parcel): PlanType {
                // valueOf throws IllegalArgumentException for a name that matches neither
                // constant.
                return valueOf(parcel.readString())
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0
}
