/*
 * Carries the weigh-in reminder settings received from the server and lets them travel in an
 * Android Parcel, for example in a Bundle. The Parcel constructor and writeToParcel must read and
 * write the eleven fields in the same order. The CREATOR companion rebuilds an instance through
 * that constructor. Because writeValue and readValue store a type tag with each value, null fields
 * survive the round trip.
 */
package com.ralrotia.smartfitness.network.response.weight.notifications

import android.os.Parcel
import android.os.Parcelable

/**
 * The weekly weigh-in reminder as stored by the server: the WeekDaysRequest fields plus its id.
 * Parcelled by hand so CREATOR can be called from Kotlin.
 */
data class WeightNotificationInfoDto(
    val id: Int? = null,
    val time: String? = null,
    val everyDay: Boolean? = null,
    val active: Boolean? = null,
    val eachSunday: Boolean? = null,
    val eachMonday: Boolean? = null,
    val eachTuesday: Boolean? = null,
    val eachWednesday: Boolean? = null,
    val eachThursday: Boolean? = null,
    val eachFriday: Boolean? = null,
    val eachSaturday: Boolean? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order; every field may be null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readValue(Int::class.java.classLoader) as Int?,
        time = parcel.readString(),
        everyDay = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        active = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachSunday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachMonday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachTuesday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachWednesday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachThursday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachFriday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        eachSaturday = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * A field added to this class must be written here and read in the constructor at the same
     * position, or every later field is read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used rather than writeInt, so a null id is kept as null.
        parcel.writeValue(id)
        // writeString accepts null, and readString gives it back.
        parcel.writeString(time)
        // The list order matches the constructor's read order: everyDay, active, then Sunday
        // through Saturday.
        listOf(everyDay, active, eachSunday, eachMonday, eachTuesday, eachWednesday, eachThursday, eachFriday, eachSaturday)
            .forEach { parcel.writeValue(it) }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<WeightNotificationInfoDto> {
        override fun createFromParcel(parcel: Parcel) = WeightNotificationInfoDto(parcel)
        /**
         * The array is filled with nulls, and the caller sets its entries.
         */
        override fun newArray(size: Int): Array<WeightNotificationInfoDto?> = arrayOfNulls(size)
    }
}
