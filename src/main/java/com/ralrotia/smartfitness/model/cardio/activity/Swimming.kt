/*
 * Models a swim activity as a Cardio with three enum settings that default to the first choice of
 * each. The shared cardio values travel with it through withBaseValuesOf, in both copy and the
 * parcel creator. The parcel holds the base values first and the three constant names after them,
 * so writeToParcel and createFromParcel must keep the same order.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Swimming: stroke style, the exercise (full stroke, kick or pull) and intensity.
 */
class Swimming(
    var style: SwimmingStyle = SwimmingStyle.FREESTYLE,
    var exercise: SwimmingExercise = SwimmingExercise.FULL_STROKE,
    var intensity: Intensity = Intensity.LOW
) : Cardio(CardioType.SWIMMING) {

    /**
     * Filled in once any value is set.
     */
    override val isEdited: Boolean
        get() = hasBaseValues() || style != SwimmingStyle.FREESTYLE || exercise != SwimmingExercise.FULL_STROKE || intensity != Intensity.LOW

    /**
     * Builds a new object from the three settings, then takes the base values from this one
     * through withBaseValuesOf.
     */
    override fun copy(): Swimming = Swimming(style, exercise, intensity).withBaseValuesOf(this)

    override fun equals(other: Any?): Boolean =
        other is Swimming && super.equals(other) && style == other.style && exercise == other.exercise && intensity == other.intensity

    override fun hashCode(): Int = listOf(cardioType, id, time, distance, valueType, style, exercise, intensity).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Each setting is written as its constant name; valueOf on the reading side throws for a
        // name no constant has, so renaming a constant breaks reading it back.
        parcel.writeString(style.name)
        parcel.writeString(exercise.name)
        parcel.writeString(intensity.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Swimming> = object : Parcelable.Creator<Swimming> {
            // The shared values come first, in the order Cardio writes them.
            override fun createFromParcel(parcel: Parcel): Swimming {
                val base = Cardio.CREATOR.createFromParcel(parcel)
                return Swimming(SwimmingStyle.valueOf(parcel.readString()!!), SwimmingExercise.valueOf(parcel.readString()!!), Intensity.valueOf(parcel.readString()!!)).withBaseValuesOf(base)
            }

            override fun newArray(size: Int): Array<Swimming?> = arrayOfNulls(size)
        }
    }
}
