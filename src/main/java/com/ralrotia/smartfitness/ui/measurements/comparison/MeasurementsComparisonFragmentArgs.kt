/*
 * Carries the array of Measurement objects handed to the comparison screen and moves it in and out
 * of a Bundle under the single "measurements" key. toBundle writes the array as-is, and fromBundle
 * rebuilds the args from that key, throwing IllegalArgumentException when the key is absent or
 * holds null.
 */
package com.ralrotia.smartfitness.ui.measurements.comparison

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.measurements.Measurement

data class MeasurementsComparisonFragmentArgs(
    val measurements: Array<Measurement>
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("measurements", this.measurements)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeasurementsComparisonFragmentArgs {
            // Unparcelling the custom Measurement type needs a class loader that knows it, so the
            // loader is set before reading.
            bundle.classLoader = MeasurementsComparisonFragmentArgs::class.java.classLoader
            val __measurements : Array<Measurement>?
            if (bundle.containsKey("measurements")) {
                // The stored array comes back typed as Parcelable, so each element is cast and
                // copied into a new Array<Measurement>; an element of any other type makes the
                // cast throw.
                __measurements = bundle.getParcelableArray("measurements")?.map { it as Measurement }?.toTypedArray()
                if (__measurements == null) {
                    throw IllegalArgumentException("Argument \"measurements\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"measurements\" is missing and does not have an android:defaultValue")
            }
            return MeasurementsComparisonFragmentArgs(__measurements)
        }
    }
}
