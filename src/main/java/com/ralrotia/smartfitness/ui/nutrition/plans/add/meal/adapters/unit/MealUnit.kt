/*
 * Pairs a display name string resource with a weight in grams, and lets the pair travel inside a
 * Parcel, for example in a Bundle.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

data class MealUnit(@StringRes val name: Int, val grams: Int) : Parcelable {
    /**
     * Reads the two ints in the same order writeToParcel writes them, name first and then grams,
     * so changing one order means changing the other.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(name)
        parcel.writeInt(grams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MealUnit> {
        override fun createFromParcel(parcel: Parcel): MealUnit {
            return MealUnit(parcel)
        }

        override fun newArray(size: Int): Array<MealUnit?> {
            return arrayOfNulls(size)
        }
    }
}
