/*
 * Bundles a metric string, an optional target, an optional change and two lists of entries into
 * one Parcelable. writeToParcel emits them in field order and writes each nested object through
 * its own writeToParcel, with a presence flag before the target and the change. The parcel
 * constructor reads them back through each type's CREATOR in the same order, so both sides must
 * stay aligned.
 */
package com.ralrotia.smartfitness.network.response.weight.statistics

import android.os.Parcel
import android.os.Parcelable

data class StatisticsResponse(
    val metric: String? = "",
    var weightTarget: WeightTarget? = null,
    val weightChange: WeightChange? = null,
    val maxMinRecorderWeight: List<MaxMinWeightItem>,
    val weightProgress: List<WeightProgress>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else WeightTarget.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else WeightChange.CREATOR.createFromParcel(parcel),
        // Each list is written as its size followed by its items
        List(parcel.readInt()) { MaxMinWeightItem.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { WeightProgress.CREATOR.createFromParcel(parcel) }
    ) {
    }

    /**
     * Nested objects are written inline, not with writeParcelable, so no class name goes into the
     * parcel and the reader must already know each type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.metric)

        this.weightTarget?.let { target ->
            parcel.writeInt(1)
            target.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        this.weightChange?.let { change ->
            parcel.writeInt(1)
            change.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // An empty list writes only 0, which the constructor turns back into an empty list.
        parcel.writeInt(this.maxMinRecorderWeight.size)
        for (item in this.maxMinRecorderWeight) {
            item.writeToParcel(parcel, flags)
        }

        parcel.writeInt(this.weightProgress.size)
        for (progress in this.weightProgress) {
            progress.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsResponse> {
        override fun createFromParcel(parcel: Parcel): StatisticsResponse {
            return StatisticsResponse(parcel)
        }

        override fun newArray(size: Int): Array<StatisticsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
