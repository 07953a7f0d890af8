/*
 * Parcelable body-fat category holding its percentage text and an active flag. CREATOR reads the
 * fields back in the same order that writeToParcel writes them. The boolean travels as an int, 1
 * for true and 0 for false, and any nonzero value reads back as true.
 */
package com.ralrotia.smartfitness.model.bodyfat

import android.os.Parcel
import android.os.Parcelable

data class BodyFatClassification(
    val classification: String,
    val fatPercentage: String,
    val isActive: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classification)
        parcel.writeString(fatPercentage)
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BodyFatClassification> {
        override fun createFromParcel(parcel: Parcel): BodyFatClassification {
            // If the parcel holds a null string at either position, the cast to String throws.
            return BodyFatClassification(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BodyFatClassification?> {
            return arrayOfNulls(size)
        }
    }
}
