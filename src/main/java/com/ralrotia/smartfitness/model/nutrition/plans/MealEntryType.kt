/*
 * Lists the three roles an entry can take in a meal, each pairing a label string resource with a
 * color resource, and parcels a constant by its name.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.R

enum class MealEntryType(val displayName: Int, val color: Int) : Parcelable {
    BASE(R.string.base, R.color.black),
    ALTERNATIVE(R.string.alternative, R.color.colorPrimary),
    ADDITIONAL(R.string.in_addition, R.color.colorAccent);

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<MealEntryType> = object : Parcelable.Creator<MealEntryType> {
            // valueOf throws for a name no constant has, so reader and writer must share the same
            // constant names.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString())

            override fun newArray(i: Int): Array<MealEntryType?> = arrayOfNulls(i)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(name)
    }
}
