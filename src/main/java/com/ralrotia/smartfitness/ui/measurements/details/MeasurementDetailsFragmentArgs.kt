/*
 * Carries the details screen's two navigation arguments, a required Measurement and an
 * isSavingPath flag defaulting to false, to and from a Bundle. Both directions use the keys
 * "measurement" and "isSavingPath", which must match the bundles built with bundleOf in the
 * fragments. The Measurement is stored as Parcelable if its class implements it, else as
 * Serializable. fromBundle rejects a missing or null measurement.
 */
package com.ralrotia.smartfitness.ui.measurements.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.measurements.Measurement
import java.io.Serializable

data class MeasurementDetailsFragmentArgs(
    val measurement: Measurement,

    val isSavingPath: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both is written as Parcelable; the
        // test is on the declared class, not the instance.
        if (Parcelable::class.java.isAssignableFrom(Measurement::class.java)) {
            result.putParcelable("measurement", this.measurement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Measurement::class.java)) {
            result.putSerializable("measurement", this.measurement as Serializable)
        } else {
            throw UnsupportedOperationException(
                Measurement::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putBoolean("isSavingPath", this.isSavingPath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeasurementDetailsFragmentArgs {
            // Set before any read so the stored measurement's class can be loaded when the bundle
            // is unparceled.
            bundle.classLoader = MeasurementDetailsFragmentArgs::class.java.classLoader
            val __measurement : Measurement?
            if (bundle.containsKey("measurement")) {
                if (Parcelable::class.java.isAssignableFrom(Measurement::class.java) ||
                    Serializable::class.java.isAssignableFrom(Measurement::class.java)) {
                    __measurement = bundle.get("measurement") as Measurement?
                    if (__measurement == null) {
                        throw IllegalArgumentException("Argument \"measurement\" is marked as non-null " +
                                "but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        Measurement::class.java.name + " must implement Parcelable or Serializable " +
                                "or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"measurement\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val _isSavingPath : Boolean
            // An absent key falls back to false, matching the constructor default.
            if (bundle.containsKey("isSavingPath")) {
                _isSavingPath = bundle.getBoolean("isSavingPath")
            } else {
                _isSavingPath = false
            }
            return MeasurementDetailsFragmentArgs(__measurement, _isSavingPath)
        }
    }
}
