/*
 * Holds the height, gender, age and weight stored with a body-fat record, and writes them to an
 * Android Parcel in a fixed order that createFromParcel reads back.
 */
package com.ralrotia.smartfitness.model.bodyfat

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.user.User

data class UserPersonalInfo(
    val height: Int = 0,
    val gender: User.Gender = User.Gender.Male,
    val age: Int = 0,
    val weight: Float = 0f
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(height)
        // Gender is written as its enum name; on read, valueOf turns it back into a constant and
        // throws if no User.Gender constant has that name.
        writeString(gender.name)
        writeInt(age)
        writeFloat(weight)
    }

    companion object CREATOR : Parcelable.Creator<UserPersonalInfo> {
        override fun createFromParcel(parcel: Parcel): UserPersonalInfo = with(parcel) {
            UserPersonalInfo(
                readInt(),
                User.Gender.valueOf(readString()!!),
                readInt(),
                readFloat()
            )
        }

        override fun newArray(size: Int): Array<UserPersonalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
