/*
 * Bundles three body-fat series, percentages, weights and lean weights, into one Parcelable that
 * can be passed in a Bundle or Intent. writeToParcel writes each list as its size followed by its
 * items, and the private constructor reads them back in that same order through each item's
 * CREATOR, so the two must always change together.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable

data class BodyFatGraphs(
    val percentages: List<BodyFatPercentageGraphItem>,
    val weights: List<BodyFatWeightGraphItem>,
    val leanWeights: List<BodyFatLeanWeightGraphItem>
):Parcelable{
    /**
     * The count is read before each list, so an empty list round-trips as a single zero and comes
     * back empty.
     */
    private constructor(parcel: Parcel) : this(
        mutableListOf<BodyFatPercentageGraphItem>().apply { repeat(parcel.readInt()){add( BodyFatPercentageGraphItem.CREATOR.createFromParcel(parcel))} },
        mutableListOf<BodyFatWeightGraphItem>().apply { repeat(parcel.readInt()){add( BodyFatWeightGraphItem.CREATOR.createFromParcel(parcel))} },
        mutableListOf<BodyFatLeanWeightGraphItem>().apply { repeat(parcel.readInt()){add( BodyFatLeanWeightGraphItem.CREATOR.createFromParcel(parcel))} },
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percentages.size)
        percentages.forEach { it.writeToParcel(parcel,flags) }
        parcel.writeInt(weights.size)
        weights.forEach { it.writeToParcel(parcel,flags) }
        parcel.writeInt(leanWeights.size)
        leanWeights.forEach { it.writeToParcel(parcel,flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BodyFatGraphs> {
        override fun createFromParcel(parcel: Parcel): BodyFatGraphs {
            return BodyFatGraphs(parcel)
        }

        override fun newArray(size: Int): Array<BodyFatGraphs?> {
            return arrayOfNulls(size)
        }
    }
}
