/*
 * Carries the target and current weight handed to the weight history screen as navigation
 * arguments. toBundle writes them under fixed string keys, and fromBundle reads them back, so both
 * sides must use the same key spelling.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class WeightHistoryFragmentArgs(
  val targetWeight: Float,
  val currentWeight: Float
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putFloat("targetWeight", this.targetWeight)
        result.putFloat("currentWeight", this.currentWeight)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WeightHistoryFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(WeightHistoryFragmentArgs::class.java.classLoader)
            var tempWeight : Float
            var tempTarget : Float
            // Both arguments are required: a missing key throws IllegalArgumentException instead
            // of falling back to 0f.
            if (bundle.containsKey("targetWeight")) {
                tempTarget = bundle.getFloat("targetWeight")
            } else {
                throw IllegalArgumentException("Required argument \"targetWeight\" is missing and does not have an android:defaultValue")
            }
            if (bundle.containsKey("currentWeight")) {
                tempWeight = bundle.getFloat("currentWeight")
            } else {
                throw IllegalArgumentException("Required argument \"currentWeight\" is missing and does not have an android:defaultValue")
            }
            // tempTarget fills targetWeight and tempWeight fills currentWeight, matching the
            // constructor order.
            return WeightHistoryFragmentArgs(tempTarget, tempWeight)
        }
    }
}
