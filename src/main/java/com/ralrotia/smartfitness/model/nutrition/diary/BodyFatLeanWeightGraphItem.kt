/*
 * One lean-weight point of a body-fat graph, a float with its date, that writes itself to a Parcel
 * and reads itself back field by field.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BodyFatLeanWeightGraphItem(
    val leanWeight: Float,
    val date: Date
):Parcelable{
    /**
     * Reads fields in writeToParcel's order, the float first and then the date as a Serializable,
     * so changing either side breaks the other.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readSerializable() as Date
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(leanWeight)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * BodyFatGraphs calls this CREATOR to rebuild each entry of its lean-weight list.
     */
    companion object CREATOR : Parcelable.Creator<BodyFatLeanWeightGraphItem> {
        override fun createFromParcel(parcel: Parcel): BodyFatLeanWeightGraphItem {
            return BodyFatLeanWeightGraphItem(parcel)
        }

        override fun newArray(size: Int): Array<BodyFatLeanWeightGraphItem?> {
            return arrayOfNulls(size)
        }
    }
}
