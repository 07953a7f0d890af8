/*
 * Lists the muscle groups with their title and icon resources, maps each one to an API key and an
 * id, and parcels a group by its constant name.
 */
package com.ralrotia.smartfitness.model.resistance.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

/**
 * Muscle groups in display order. CARDIO must stay the last constant: the muscle group lists drop
 * values().last() and show cardio on its own.
 */
enum class MuscleGroup(
    @StringRes private val titleRes: Int,
    @DrawableRes private val iconRes: Int
) : Parcelable {
    /**
     * The order of the constants is the API id order: CHEST is id 1 and CARDIO id 8, so inserting
     * a constant shifts the ids of every constant after it.
     */
    CHEST(R.string.muscle_group_chest, R.drawable.ic_muscle_group_chest),
    BACK(R.string.muscle_group_back, R.drawable.ic_muscle_group_back),
    SHOULDERS(R.string.muscle_group_shoulders, R.drawable.ic_muscle_group_shoulders),
    BICEPS(R.string.muscle_group_biceps, R.drawable.ic_muscle_group_biceps),
    TRICEPS(R.string.muscle_group_triceps, R.drawable.ic_muscle_group_triceps),
    LEGS(R.string.muscle_group_legs, R.drawable.ic_muscle_group_legs),
    ABS(R.string.muscle_group_abs, R.drawable.ic_muscle_group_abs),
    CARDIO(R.string.muscle_group_cardio, R.drawable.ic_muscle_group_cardio);

    /**
     * Zero-based; the API id is index + 1.
     */
    val index: Int
        get() = ordinal

    fun apiKey(): String = name.lowercase()

    fun title(context: Context): String = context.getString(titleRes)

    @DrawableRes
    fun iconResource(): Int = iconRes

    /**
     * Only the name is written, so reordering the constants keeps parcels readable, while renaming
     * one makes valueOf throw.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires. fromApi tries the key first, ignoring case, and then the id, so fromApi(null, 3)
     * gives SHOULDERS.
     */
    companion object CREATOR : Parcelable.Creator<MuscleGroup> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<MuscleGroup?>(size)

        /**
         * Looks the group up by key, then by the API id (index + 1); null when neither matches.
         */
        fun fromApi(key: String?, id: Int? = null): MuscleGroup? =
            values().firstOrNull { it.apiKey() == key?.lowercase() } ?: values().firstOrNull { it.index + 1 == id }
    }
}
