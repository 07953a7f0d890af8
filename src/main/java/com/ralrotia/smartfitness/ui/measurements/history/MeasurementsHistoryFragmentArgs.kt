/*
 * Carries the history screen's single navigation flag, isSavingPath, into and out of a Bundle
 * under the key "isSavingPath".
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.os.Bundle
import androidx.navigation.NavArgs

data class MeasurementsHistoryFragmentArgs(
    val isSavingPath: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSavingPath", this.isSavingPath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeasurementsHistoryFragmentArgs {
            bundle.classLoader = MeasurementsHistoryFragmentArgs::class.java.classLoader
            // A missing key falls back to false, the same as the constructor default, so an empty
            // bundle gives isSavingPath = false.
            return MeasurementsHistoryFragmentArgs(
                if (bundle.containsKey("isSavingPath")) {
                    bundle.getBoolean("isSavingPath")
                } else {
                    false
                }
            )
        }
    }
}
