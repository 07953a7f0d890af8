/*
 * Carries the one required Program argument of a navigation destination between a Bundle and a
 * typed object. toBundle writes it under the "program" key and fromBundle reads the same key back,
 * so the two must agree on that string. Both directions check the Program class at runtime and
 * throw rather than store or return an unusable value.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.split

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SplitResistanceTrainingFragmentArgs(
    val program: Program
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a Program that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable)
        } else {
            throw UnsupportedOperationException(Program::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SplitResistanceTrainingFragmentArgs {
            // Sets the class loader so that reading the stored Program can resolve the app's own
            // classes.
            bundle.classLoader = SplitResistanceTrainingFragmentArgs::class.java.classLoader
            val __program : Program?
            if (bundle.containsKey("program")) {
                if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                        Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    __program = bundle.get("program") as Program?
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key,
                // because program is non-null.
                if (__program == null) {
                    throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
            }
            return SplitResistanceTrainingFragmentArgs(__program)
        }
    }
}
