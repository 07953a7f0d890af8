/*
 * Typed navigation arguments for the measurements screen, holding one optional Measurement under
 * the "measurement" key.
 */
package com.ralrotia.smartfitness.ui.measurements

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.measurements.Measurement

/**
 * The measurement to edit; null (also when missing from the bundle) opens the screen for a new
 * measurement.
 */
data class MeasurementsFragmentArgs(
    val measurement: Measurement? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null measurement is stored as a null entry, which fromBundle reads back as null.
        result.putParcelable("measurement", this.measurement)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeasurementsFragmentArgs {
            // Set before reading so the parcelled Measurement is read with the app's class loader.
            bundle.classLoader = MeasurementsFragmentArgs::class.java.classLoader
            val __measurement: Measurement? =
                if (bundle.containsKey("measurement")) bundle.get("measurement") as Measurement? else null
            return MeasurementsFragmentArgs(__measurement)
        }
    }
}
