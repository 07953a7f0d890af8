/*
 * Carries the array of ResistanceContainer arguments for the workout-mode screen and converts it
 * to and from a Bundle under the key resistance_containers. toBundle and fromBundle must use the
 * same key string; if only one of them changes, fromBundle throws for bundles written by the
 * other.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralrotia.smartfitness.model.resistance.ResistanceContainer

data class WorkoutModeFragmentArgs(
    val resistanceContainers: Array<ResistanceContainer>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("resistance_containers", this.resistanceContainers)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkoutModeFragmentArgs {
            // The class loader is set before reading so that the stored parcelables can be
            // unmarshalled as ResistanceContainer.
            bundle.classLoader = WorkoutModeFragmentArgs::class.java.classLoader
            val __resistanceContainers : Array<ResistanceContainer>?
            if (bundle.containsKey("resistance_containers")) {
                val __array = bundle.getParcelableArray("resistance_containers")
                // getParcelableArray yields Parcelable elements, so each one is cast, and any
                // element that is not a ResistanceContainer throws ClassCastException.
                __resistanceContainers = __array?.asList()?.map { it as ResistanceContainer }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"resistance_containers\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null still fails, which keeps resistanceContainers
            // non-null.
            if (__resistanceContainers == null) {
                throw IllegalArgumentException("Argument \"resistance_containers\" is marked as non-null but was passed a null value.")
            }
            return WorkoutModeFragmentArgs(__resistanceContainers)
        }
    }
}
