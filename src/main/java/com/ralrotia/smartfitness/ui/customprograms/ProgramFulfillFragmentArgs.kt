/*
 * Converts the one required navigation argument, a Program, to and from a Bundle under the key
 * "program"; fromBundle throws instead of returning a missing or null value.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable

data class ProgramFulfillFragmentArgs(
    val program: Program
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test looks at the declared class, so every call takes the same branch; Parcelable is
        // chosen when Program implements both.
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
        fun fromBundle(bundle: Bundle): ProgramFulfillFragmentArgs {
            // Sets the class loader before any read, so the stored Program class can be resolved
            // while its value is restored.
            bundle.setClassLoader(ProgramFulfillFragmentArgs::class.java.classLoader)
            val __program : Program?
            if (bundle.containsKey("program")) {
                if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                    Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    // Bundle.get returns the value untyped; the cast restores Program, and a
                    // stored null stays null for the check below.
                    __program = bundle.get("program") as Program?
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__program == null) {
                    throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a missing key is an error.
                throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
            }
            return ProgramFulfillFragmentArgs(__program)
        }
    }
}
