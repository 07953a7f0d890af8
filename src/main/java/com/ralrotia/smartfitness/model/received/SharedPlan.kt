/*
 * Wraps a received Plan with its sender metadata and makes it Parcelable. writeToParcel and
 * CREATOR must handle the fields in the same order. The Plan is written inline through its own
 * writeToParcel and read back through Plan.CREATOR.
 */
package com.ralrotia.smartfitness.model.received

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.util.Date

data class SharedPlan(override val id: Int, val plan : Plan, override val date: Date,
                 override val senderName : String,  override val imageUrl: String?) : Parcelable, SharedContent {

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode and copy.
     * It is set once from the plan's default name.
     */
    override val title = plan.defaultName

    override fun describeContents(): Int {
        return 0
    }
    /**
     * The order id, plan, date, sender, image must match createFromParcel exactly, because the
     * plan's bytes sit between id and date.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        plan.writeToParcel(parcel, flags)
        parcel.writeSerializable(date)
        parcel.writeString(senderName)
        parcel.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharedPlan> {
            override fun createFromParcel(parcel: Parcel): SharedPlan {
                // The !! throws if senderName was read back as null, while imageUrl stays
                // nullable.
                return SharedPlan(
                    parcel.readInt(),
                    Plan.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SharedPlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
