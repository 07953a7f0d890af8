/*
 * Carries an optional Program to the resistance training screen as a navigation argument under the
 * key "program". toBundle writes it into a Bundle and fromBundle rebuilds the args from one. A
 * Bundle without the key gives a null program.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable

data class ResistanceTrainingFragmentArgs(
    val program: Program? = null
) : NavArgs {
    /**
     * The branch is chosen by the declared class Program, not by the runtime value, so every call
     * takes the same path. A null program is stored as a null value under "program".
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResistanceTrainingFragmentArgs {
            // The Bundle needs this class's loader so that it can resolve the app's own Program
            // class when it unpacks stored values.
            bundle.classLoader = ResistanceTrainingFragmentArgs::class.java.classLoader
            val __program : Program?
            if (bundle.containsKey("program")) {
                // The exception is raised only when the key is present and Program supports
                // neither mechanism. A missing key never fails.
                if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                    Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    __program = bundle.get("program") as Program?
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __program = null
            }
            return ResistanceTrainingFragmentArgs(__program)
        }
    }
}
