/*
 * Carries an optional program into the circuit training screen and reads it back out of a Bundle
 * under the key "program". toBundle and fromBundle undo each other: a program written by one is
 * read by the other. A missing program is read back as null.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable

/**
 * A null program (the default, also when the Bundle lacks the key) starts a new circuit program.
 */
data class CircuitTrainingFragmentArgs(
    val program: Program? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on Program's class at runtime; if Program is neither Parcelable nor
        // Serializable, nothing is written and the returned Bundle is empty.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CircuitTrainingFragmentArgs {
            // Set so that a stored Program can be rebuilt with this app's classes when the Bundle
            // is read.
            bundle.classLoader = CircuitTrainingFragmentArgs::class.java.classLoader
            val __program: Program?
            if (bundle.containsKey("program")) {
                if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                    Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    // A key that holds null is read back as a null program.
                    __program = bundle.get("program") as Program?
                } else {
                    // Reached only when the key is present but Program can be stored in neither
                    // way.
                    throw UnsupportedOperationException(Program::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __program = null
            }
            return CircuitTrainingFragmentArgs(__program)
        }
    }
}
