/*
 * Carries two navigation arguments, a current weight and whether the screen was opened from the
 * main screen, to and from a Bundle. toBundle and fromBundle use the same keys, "currentWeight"
 * and "fromMainScreen", so a round trip gives an equal object.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddWeightFragmentArgs(
    val currentWeight: Float,
    val fromMainScreen: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putFloat("currentWeight", currentWeight)
        result.putBoolean("fromMainScreen", fromMainScreen)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddWeightFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = AddWeightFragmentArgs::class.java.classLoader
            val __currentWeight : Float
            // containsKey is checked because getFloat returns 0f for an absent key, which would
            // look like a real zero weight; a missing key throws IllegalArgumentException instead.
            if (bundle.containsKey("currentWeight")) {
                __currentWeight = bundle.getFloat("currentWeight")
            } else {
                throw IllegalArgumentException("Required argument \"currentWeight\" is missing and does not have an android:defaultValue")
            }
            val __fromMainScreen : Boolean
            // The same rule applies here, since getBoolean returns false for an absent key.
            if (bundle.containsKey("fromMainScreen")) {
                __fromMainScreen = bundle.getBoolean("fromMainScreen")
            } else {
                throw IllegalArgumentException("Required argument \"fromMainScreen\" is missing and does not have an android:defaultValue")
            }
            return AddWeightFragmentArgs(__currentWeight,__fromMainScreen)
        }
    }
}
