/*
 * One body-fat percentage point of a graph, a float with its date, that writes itself to a Parcel
 * and reads itself back field by field.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BodyFatPercentageGraphItem(
    val percentage: Float,
    val date: Date
):Parcelable{
    /**
     * Reads fields in writeToParcel's order, the float first and then the date as a Serializable,
     * so both sides must change together.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readSerializable() as Date
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(percentage)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * BodyFatGraphs calls this CREATOR to rebuild each entry of its percentages list.
     */
    companion object CREATOR : Parcelable.Creator<BodyFatPercentageGraphItem> {
        override fun createFromParcel(parcel: Parcel): BodyFatPercentageGraphItem {
            return BodyFatPercentageGraphItem(parcel)
        }

        override fun newArray(size: Int): Array<BodyFatPercentageGraphItem?> {
            return arrayOfNulls(size)
        }
    }
}
