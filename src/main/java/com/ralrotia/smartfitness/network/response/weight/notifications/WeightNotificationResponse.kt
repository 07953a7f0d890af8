/*
 * Carries the notification schedule DTO and the calendar DTO through an Android Parcel, and either
 * may be absent. Each field is written as a 1 or 0 presence flag, followed by its value only when
 * present. The parcel constructor reads the fields back in the same order, so writeToParcel and
 * the constructor must change together.
 */
package com.ralrotia.smartfitness.network.response.weight.notifications

import android.os.Parcel
import android.os.Parcelable

/**
 * Groups the notification schedule data with the calendar data.
 */
data class WeightNotificationResponse(
    val weightNotificationInfoDto: WeightNotificationInfoDto?,
    var weightNotificationCalendarInfoDto: WeightNotificationCalendarInfoDto?
) : Parcelable {
    /**
     * A flag of 0 yields null and consumes nothing more, so the next readInt lands on the calendar
     * flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else WeightNotificationInfoDto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readParcelable(WeightNotificationCalendarInfoDto::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.weightNotificationInfoDto?.let { info ->
            parcel.writeInt(1)
            info.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        this.weightNotificationCalendarInfoDto?.let { calendarInfo ->
            parcel.writeInt(1)
            // Unlike the info DTO, the calendar DTO is written through writeParcelable, so it must
            // be read back with readParcelable and a class loader, as the constructor does.
            parcel.writeParcelable(calendarInfo, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeightNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): WeightNotificationResponse {
            return WeightNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<WeightNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }

}
