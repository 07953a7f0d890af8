/*
 * Parcelable body-fat measurement made of an id, a date and a percentage. writeToParcel writes the
 * id, then the date as a Serializable, then the percentage, and CREATOR reads them back in that
 * same order. Changing the order on one side only makes the parcel read back wrongly.
 */
package com.ralrotia.smartfitness.model.bodyfat

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BodyFatHistoryRecord(
    val id: Int,
    val date: Date,
    val bodyFatPercentage: Float
): Parcelable {
    companion object CREATOR : Parcelable.Creator<BodyFatHistoryRecord> {
        override fun createFromParcel(parcel: Parcel): BodyFatHistoryRecord? {
            return BodyFatHistoryRecord(
                parcel.readInt(),
                parcel.readSerializable() as Date,
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<BodyFatHistoryRecord?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Date is Serializable, so it is written as a whole object rather than as a long
        // timestamp.
        parcel.writeSerializable(date)
        parcel.writeFloat(bodyFatPercentage)
    }

    override fun describeContents(): Int {
        return 0
    }
}
