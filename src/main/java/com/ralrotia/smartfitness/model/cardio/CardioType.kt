/*
 * The cardio activity types with their API names, titles and icons, parcelled by constant name and
 * looked up from API keys.
 */
package com.ralrotia.smartfitness.model.cardio

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

/**
 * The cardio activities. apiKey names the activity in requests (e.g. "rowing_machine"), apiTitle
 * is joined into image names ("cardioRowingMachine") and apiShortTitle is the title sent with it.
 */
enum class CardioType(
    private val apiTitle: String,
    private val apiShortTitle: String,
    @StringRes private val shortTitleRes: Int,
    @DrawableRes private val imageRes: Int
) : Parcelable {
    RUNNING("Running", "Running", R.string.cardio_type_running, R.drawable.ic_cardio_running),
    CYCLING("Cycling", "Cycling", R.string.cardio_type_cycling, R.drawable.ic_cardio_cycling),
    ELLIPTICAL("Elliptical", "Elliptical", R.string.cardio_type_elliptical, R.drawable.ic_cardio_elliptical),
    /**
     * apiTitle and apiShortTitle differ here ("RowingMachine" against "Rowing"), as they do for
     * stairs and rope.
     */
    ROWING_MACHINE("RowingMachine", "Rowing", R.string.cardio_type_rowing_machine, R.drawable.ic_cardio_rowing_machine),
    SWIMMING("Swimming", "Swimming", R.string.cardio_type_swimming, R.drawable.ic_cardio_swimming),
    STAIR_CLIMBING("StairClimbing", "Stairs", R.string.cardio_type_stair_climbing, R.drawable.ic_cardio_stair_climbing),
    JUMPING_ROPE("JumpingRope", "Rope", R.string.cardio_type_jumping_rope, R.drawable.ic_cardio_jumping_rope);

    /**
     * ROWING_MACHINE gives "rowing_machine"; the lowercase uses no device locale.
     */
    fun apiKey(): String = name.lowercase()

    fun apiTitle(): String = apiTitle

    fun apiShortTitle(): String = apiShortTitle

    /**
     * Resolved from resources, so it follows the device language.
     */
    fun shortTitle(context: Context): String = context.getString(shortTitleRes)

    @DrawableRes
    fun imageResId(): Int = imageRes

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the constant name is written; createFromParcel reads it back with valueOf.
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    /**
     * The companion is named CREATOR so Android finds it as the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<CardioType> {
        /**
         * valueOf throws for a name that is not a constant, and !! throws for a missing string.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CardioType?>(size)

        /**
         * Null for a key that names no activity.
         */
        fun fromApiKey(key: String?): CardioType? = values().firstOrNull { it.apiKey() == key?.lowercase() }
    }
}
