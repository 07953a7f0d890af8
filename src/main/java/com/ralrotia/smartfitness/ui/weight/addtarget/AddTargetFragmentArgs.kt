/*
 * Carries the four required navigation arguments of the add-target screen and converts them to and
 * from an Android Bundle. toBundle writes each value under a key that matches its property name,
 * and fromBundle reads the same keys back into a new instance. The key strings in both methods
 * must stay identical, or a bundle written by one cannot be read by the other.
 */
package com.ralrotia.smartfitness.ui.weight.addtarget

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddTargetFragmentArgs(
    val startWeight: Float,
    val currentWeight: Float,
    val goalWeight: Float,
    val fromWeightTracker: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putFloat("startWeight", startWeight)
        result.putFloat("currentWeight", currentWeight)
        result.putFloat("goalWeight", goalWeight)
        result.putBoolean("fromWeightTracker", fromWeightTracker)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddTargetFragmentArgs {
            // Set the class loader on the bundle before any value is read from it.
            bundle.classLoader = AddTargetFragmentArgs::class.java.classLoader
            val __startWeight : Float
            // None of the four arguments has a default, so a missing key throws
            // IllegalArgumentException rather than falling back to 0f or false.
            if (bundle.containsKey("startWeight")) {
                __startWeight = bundle.getFloat("startWeight")
            } else {
              throw IllegalArgumentException("Required argument \"startWeight\" is missing and does not have an android:defaultValue")
            }
            val __currentWeight : Float
            if (bundle.containsKey("currentWeight")) {
                __currentWeight = bundle.getFloat("currentWeight")
            } else {
              throw IllegalArgumentException("Required argument \"currentWeight\" is missing and does not have an android:defaultValue")
            }
            val __goalWeight : Float
            if (bundle.containsKey("goalWeight")) {
                __goalWeight = bundle.getFloat("goalWeight")
            } else {
              throw IllegalArgumentException("Required argument \"goalWeight\" is missing and does not have an android:defaultValue")
            }
            val __fromWeightTracker : Boolean
            if (bundle.containsKey("fromWeightTracker")) {
                __fromWeightTracker = bundle.getBoolean("fromWeightTracker")
            } else {
              throw IllegalArgumentException("Required argument \"fromWeightTracker\" is missing and does not have an android:defaultValue")
            }
            // The constructor order must match the property order: start, current, goal, then the
            // tracker flag.
            return AddTargetFragmentArgs(__startWeight, __currentWeight, __goalWeight, __fromWeightTracker)
        }
    }
}
