/*
 * Holds one body-fat measurement with its method, the user's personal data and its
 * classifications, and flattens it to and from an Android Parcel. A Parcel stores no field names,
 * so createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.ralrotia.smartfitness.model.bodyfat

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BodyFatRecord(
    val id: Int,
    val date: Date,
    val method: BodyFatMethod,
    val bodyFatPercentage: Float,
    val bodyFatWeight: Float,
    val leanBodyMassWeight: Float,
    val userInfo: UserPersonalInfo,
    val classifications: List<BodyFatClassification>,
    val notes: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        // Date is not Parcelable, so it is written as a Serializable and cast back to Date on
        // read.
        writeSerializable(date)
        // The method and the user info write their own fields into this same parcel, and the
        // reader calls their CREATOR at the same position.
        method.writeToParcel(parcel, flags)
        writeFloat(bodyFatPercentage)
        writeFloat(bodyFatWeight)
        writeFloat(leanBodyMassWeight)
        userInfo.writeToParcel(parcel, flags)
        // The count goes first so the reader knows how many classifications follow; an empty list
        // writes only 0.
        writeInt(classifications.size)
        classifications.forEach {
            it.writeToParcel(parcel, flags)
        }
        writeString(notes)
    }

    companion object CREATOR : Parcelable.Creator<BodyFatRecord> {
        override fun createFromParcel(parcel: Parcel): BodyFatRecord = with(parcel) {
            BodyFatRecord(
                readInt(),
                readSerializable() as Date,
                BodyFatMethod.CREATOR.createFromParcel(parcel),
                readFloat(),
                readFloat(),
                readFloat(),
                UserPersonalInfo.CREATOR.createFromParcel(parcel),
                (0 until readInt()).map {
                    // Runs once per index below the count read first, so a count of 2 reads two
                    // classifications back to back.
                    BodyFatClassification.CREATOR.createFromParcel(parcel)
                },
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<BodyFatRecord?> {
            return arrayOfNulls(size)
        }
    }
}
