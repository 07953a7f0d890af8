/*
 * Holds one diary entry, with its id, date, optional note, calorie total and records, and parcels
 * itself so it can cross Android component boundaries. Fields are written and read in one fixed
 * order, and the record list is stored as its size followed by each DiaryRecord's own parcel data.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class DiaryEntry(
    val id: Int,
    val date: Date,
    val note: String?,
    val totalCalories: Int,
    val diaryRecords: List<DiaryRecord>
):Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as Date,
        parcel.readString(),
        parcel.readInt(),
        mutableListOf<DiaryRecord>().apply {  repeat(parcel.readInt()){ add( DiaryRecord.CREATOR.createFromParcel(parcel)) } }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(date)
        // Parcel.writeString accepts null, so an entry without a note is read back as null.
        parcel.writeString(note)
        parcel.writeInt(totalCalories)
        parcel.writeInt(diaryRecords.size)
        diaryRecords.forEach {  record -> record.writeToParcel(parcel,flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiaryEntry> {
        override fun createFromParcel(parcel: Parcel): DiaryEntry {
            return DiaryEntry(parcel)
        }

        override fun newArray(size: Int): Array<DiaryEntry?> {
            return arrayOfNulls(size)
        }
    }
}
