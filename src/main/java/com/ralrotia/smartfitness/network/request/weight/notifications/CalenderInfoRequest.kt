/*
 * Carries a notification time string and two nullable flags for a weight notification calendar and
 * moves them through an Android Parcel. The Parcel constructor and writeToParcel must agree on
 * order: time first, then for each flag a presence int and, only when present, a value int. The
 * default time is built from "20:00" by fromNormalTimeToISO8601Time.
 */
package com.ralrotia.smartfitness.network.request.weight.notifications

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.extensions.fromNormalTimeToISO8601Time

data class CalenderInfoRequest(
            var time: String? = fromNormalTimeToISO8601Time("20:00"),
            var fixedDaysEachMonth: Boolean? = false,
            var active: Boolean? = false
): Parcelable{
    /**
     * Reads back in writeToParcel's order, where a presence int of 0 means null and no value int
     * follows, so fixedDaysEachMonth=true with active=null is written as 1, 1, 0 and reads back as
     * true, null.
     */
    constructor(
            parcel: Parcel
    ): this(
            time = parcel.readString(),
            fixedDaysEachMonth = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            active = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(time)
            if (fixedDaysEachMonth == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (fixedDaysEachMonth!!) 1 else 0)
            }
            if (active == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (active!!) 1 else 0)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CalenderInfoRequest> {
        override fun createFromParcel(parcel: Parcel) = CalenderInfoRequest(parcel)
        override fun newArray(size: Int): Array<CalenderInfoRequest?> = arrayOfNulls(size)
    }
}
