/*
 * Holds one nutrition diary entry and makes it Parcelable. The private Parcel constructor reads
 * the fields back in the same order that writeToParcel writes them.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class DiaryRecord(
    val id: Int,
    val date: Date,
    val time: Date,
    val calories: Int,
    val type: DiaryRecordType,
    val description: String,
    val imageUrl: String?
) : Parcelable {
    /**
     * The field order must match writeToParcel. Description is asserted non-null, while imageUrl
     * may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readInt(),
        DiaryRecordType.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeSerializable(date)
            writeSerializable(time)
            writeInt(calories)
            // The type writes its own constant name, which DiaryRecordType.createFromParcel reads
            // back.
            type.writeToParcel(this, flags)
            writeString(description)
            writeString(imageUrl)
        }
    }

    override fun describeContents() = 0
    
    companion object CREATOR : Parcelable.Creator<DiaryRecord> {
        override fun createFromParcel(parcel: Parcel) = DiaryRecord(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DiaryRecord?>(size)
    }
}
