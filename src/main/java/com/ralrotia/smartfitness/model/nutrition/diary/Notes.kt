/*
 * Pairs a date with a free-text note and parcels both, writing the date as Serializable and then
 * the note string.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Notes(
    val date: Date,
    val note: String
) : Parcelable {
    /**
     * Reads in the same order as writeToParcel, and the note is asserted non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeSerializable(date)
            writeString(note)
        }
    }

    override fun describeContents() = 0
    
    companion object CREATOR : Parcelable.Creator<Notes> {
        override fun createFromParcel(parcel: Parcel) = Notes(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Notes?>(size)
    }
}
