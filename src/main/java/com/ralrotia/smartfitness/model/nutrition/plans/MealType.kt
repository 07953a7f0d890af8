/*
 * Pairs a meal type id with its description and parcels them as an int, then a string, which
 * createFromParcel reads back in that same order.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable

data class MealType(val id: Int, val description: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MealType> {
            override fun createFromParcel(parcel: Parcel) =
                    MealType(parcel.readInt(), parcel.readString())

            override fun newArray(i: Int): Array<MealType?> = arrayOfNulls(i)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(parcel) {
            writeInt(id)
            writeString(description)
        }
    }
}
