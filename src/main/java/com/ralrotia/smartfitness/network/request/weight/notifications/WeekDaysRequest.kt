/*
 * Carries the weigh-in reminder settings as a Parcelable. writeToParcel writes the time and then
 * the nine nullable flags in a fixed order, and the Parcel constructor reads them back in that
 * same order. It uses a two-int encoding that keeps null apart from false.
 */
package com.ralrotia.smartfitness.network.request.weight.notifications

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.extensions.fromNormalTimeToISO8601Time

/**
 * Parcelable request for the weekly weigh-in reminder: the time, every day or the chosen week
 * days, and whether it is on. A new request is off, at 20:00, with no day chosen.
 */
data class WeekDaysRequest(
    var time: String? = fromNormalTimeToISO8601Time("20:00"),
    var everyDay: Boolean? = false,
    var active: Boolean? = false,
    var eachSunday: Boolean? = false,
    var eachMonday: Boolean? = false,
    var eachTuesday: Boolean? = false,
    var eachWednesday: Boolean? = false,
    var eachThursday: Boolean? = false,
    var eachFriday: Boolean? = false,
    var eachSaturday: Boolean? = false
) : Parcelable {
    /**
     * Reads in writeToParcel's order; each Boolean is a presence flag, then the value when present.
     */
    constructor(parcel: Parcel) : this(
        time = parcel.readString(),
        everyDay = parcel.readNullableBoolean(),
        active = parcel.readNullableBoolean(),
        eachSunday = parcel.readNullableBoolean(),
        eachMonday = parcel.readNullableBoolean(),
        eachTuesday = parcel.readNullableBoolean(),
        eachWednesday = parcel.readNullableBoolean(),
        eachThursday = parcel.readNullableBoolean(),
        eachFriday = parcel.readNullableBoolean(),
        eachSaturday = parcel.readNullableBoolean()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        // This order must match the Parcel constructor's arguments; swapping two flags here would
        // move values silently between days.
        listOf(everyDay, active, eachSunday, eachMonday, eachTuesday, eachWednesday, eachThursday, eachFriday, eachSaturday)
            .forEach { parcel.writeNullableBoolean(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WeekDaysRequest> {
        /**
         * Delegates to the secondary constructor, which expects exactly the layout writeToParcel
         * produced.
         */
        override fun createFromParcel(parcel: Parcel) = WeekDaysRequest(parcel)
        override fun newArray(size: Int): Array<WeekDaysRequest?> = arrayOfNulls(size)

        /**
         * Example: null is stored as 0, false as 1 then 0, and true as 1 then 1. The second int is
         * read only when the first is not 0.
         */
        private fun Parcel.readNullableBoolean(): Boolean? = if (readInt() == 0) null else readInt() != 0

        private fun Parcel.writeNullableBoolean(value: Boolean?) {
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (value) 1 else 0)
            }
        }
    }
}
