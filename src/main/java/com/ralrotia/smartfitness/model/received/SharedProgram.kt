/*
 * Wraps a received Program with its sender metadata and makes it Parcelable. The Program is
 * written inline through its own writeToParcel and read back through Program.CREATOR, and the
 * field order must be the same both ways.
 */
package com.ralrotia.smartfitness.model.received

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.model.program.Program
import java.util.Date

data class SharedProgram(override val id: Int, val program : Program, override val senderName : String,
    override val imageUrl: String?, override val date: Date) : Parcelable, SharedContent {

    /**
     * Adds the localized label, a space and the program name. This needs App.instance to be ready
     * at construction, including during createFromParcel. The value is fixed at that point and
     * left out of data class equality.
     */
    override val title =  App.instance.getString(R.string.program_name_colon) +" "+ program.defaultName

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Unlike SharedPlan, the date is written last here, and createFromParcel reads it last to
     * match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        program.writeToParcel(parcel, flags)
        parcel.writeString(senderName)
        parcel.writeString(imageUrl)
        parcel.writeSerializable(date)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharedProgram> {
            override fun createFromParcel(parcel: Parcel): SharedProgram {
                return SharedProgram(parcel.readInt(), Program.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!, parcel.readString(), parcel.readSerializable() as Date)
            }

            override fun newArray(size: Int): Array<SharedProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
