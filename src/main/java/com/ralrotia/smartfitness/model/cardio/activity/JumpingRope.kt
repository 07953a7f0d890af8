/*
 * Jumping rope values, adding only an intensity on top of the shared Cardio fields, with copying,
 * equality and parcelling built like the other activities.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Jumping rope: time or a number of skips (kept in distance), and intensity.
 */
class JumpingRope(
    var intensity: Intensity = Intensity.LOW
) : Cardio(CardioType.JUMPING_ROPE) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || intensity != Intensity.LOW

    /**
     * Builds a new JumpingRope with the same intensity and copies the shared fields onto it.
     */
    override fun copy(): JumpingRope = JumpingRope(intensity).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is JumpingRope && super.equals(other) && intensity == other.intensity

    /**
     * Combines the base fields and the intensity through the hash of a list.
     */
    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, intensity).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The intensity goes in by constant name and comes back through valueOf, which throws for
        // a name that is not an Intensity constant.
        parcel.writeString(intensity.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JumpingRope> = object : Parcelable.Creator<JumpingRope> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): JumpingRope {
                val base = Cardio.CREATOR.createFromParcel(parcel)
                return JumpingRope(Intensity.valueOf(parcel.readString()!!)).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<JumpingRope?> = arrayOfNulls(size)
        }
    }
}
