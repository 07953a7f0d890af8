/*
 * Holds the id, optional split day, muscle group and order number that a ResistanceContainer reads
 * and edits. It is written to a Parcel as an id flag and id, a split-day flag and split day, the
 * muscle group, then the order number. The parcel constructor reads them back in exactly that
 * order.
 */
package com.ralrotia.smartfitness.model.resistance

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import java.io.Serializable

class ResistanceGroup(
    var id: Int? = null,
    var splitDay: SplitDay? = null,
    var muscleGroup: MuscleGroup,
    var orderNumber: Int = 0
) : Parcelable, Serializable {
    /**
     * Each nullable field is preceded by a 0/1 flag, and the value is read only when the flag is
     * non-zero.
     */
    private constructor(parcel: Parcel) : this(
        id = if(parcel.readInt() == 0) null else parcel.readInt(),
        splitDay = if(parcel.readInt() == 0) null else SplitDay.CREATOR.createFromParcel(parcel),
        muscleGroup = MuscleGroup.CREATOR.createFromParcel(parcel),
        orderNumber = parcel.readInt()
    )

    fun clearSplitDay() {
        splitDay = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        // The flag is written even when splitDay is null, keeping later fields at the offsets the
        // reader expects.
        if(splitDay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            splitDay!!.writeToParcel(parcel, flags)
        }
        muscleGroup.writeToParcel(parcel, flags)
        parcel.writeInt(orderNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResistanceGroup> = object : Parcelable.Creator<ResistanceGroup> {
            override fun createFromParcel(parcel: Parcel): ResistanceGroup {
                return ResistanceGroup(parcel)
            }

            override fun newArray(size: Int): Array<ResistanceGroup?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Leaves id null and orderNumber at its default of 0.
         */
        fun create(muscleGroup: MuscleGroup, splitDay: SplitDay? = null): ResistanceGroup {
            return ResistanceGroup(splitDay = splitDay, muscleGroup = muscleGroup)
        }
    }
}
