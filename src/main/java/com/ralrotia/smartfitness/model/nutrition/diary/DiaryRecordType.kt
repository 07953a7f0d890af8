/*
 * Lists the diary entry categories, pairing each one with a drawable icon resource and a
 * display-name string resource. When parcelled, a constant stores only its name.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

enum class DiaryRecordType(
    @DrawableRes
    val icon: Int,
    @StringRes
    val displayName: Int,
    ) : Parcelable {
    MEAL(R.drawable.ic_diary_meal, R.string.nutrition_diary_meal),
    BETWEEN_MEALS(R.drawable.ic_diary_between_meals, R.string.nutrition_diary_between_meals),
    DRINK(R.drawable.ic_diary_drink, R.string.nutrition_diary_drink),
    SNACK(R.drawable.ic_diary_snack, R.string.nutrition_diary_snack),
    ACTIVITY(R.drawable.ic_diary_activity, R.string.nutrition_diary_activity),
    OTHER(R.drawable.ic_diary_other, R.string.nutrition_diary_other);

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written, because the resource ids come from the constant itself when it
        // is read.
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DiaryRecordType> {
        /**
         * valueOf throws IllegalArgumentException if the stored name matches no constant, so
         * renaming a constant breaks parcels written under the old name.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DiaryRecordType?>(size)
    }
}
