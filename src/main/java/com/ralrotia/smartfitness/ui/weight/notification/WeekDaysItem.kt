/*
 * Holds a weekday entry: a day label, a time string and a nullable selection flag. It can travel
 * in a Parcel, and writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.os.Parcel
import android.os.Parcelable

/**
 * All three fields default to non-null values, so an item built with no arguments is unselected,
 * with empty strings.
 */
data class WeekDaysItem(
    val day: String? = "",
    var time: String? = "",
    var isSelected: Boolean? = false
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeString(time)
        // A null flag is written as a single 0, otherwise a 1 followed by the value
        val selected = isSelected
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (selected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeekDaysItem> {
            override fun createFromParcel(parcel: Parcel): WeekDaysItem {
                // Kotlin evaluates the arguments left to right, so day, time and then the flag are
                // read in the order they were written. Reordering either side would shift every
                // field.
                return WeekDaysItem(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<WeekDaysItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
