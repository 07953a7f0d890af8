/*
 * Moves ProgramShareFragment's one required Program argument into and out of a Bundle under the
 * key "program". toBundle stores it as Parcelable or Serializable, depending on which interface
 * Program implements. fromBundle reads it back and throws IllegalArgumentException if the key is
 * missing or holds null.
 */
package com.ralrotia.smartfitness.ui.customprograms.share

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralrotia.smartfitness.model.program.Program

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class ProgramShareFragmentArgs(
    val program: Program
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both is stored as Parcelable. A
        // type that implements neither makes this method throw.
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
        fun fromBundle(bundle: Bundle): ProgramShareFragmentArgs {
            // The bundle needs a class loader that can find Program before it can rebuild the
            // stored value.
            bundle.setClassLoader(ProgramShareFragmentArgs::class.java.getClassLoader())
            val __program : Program?
            if (bundle.containsKey("program")) {
              if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                      Serializable::class.java.isAssignableFrom(Program::class.java)) {
                __program = bundle.get("program") as Program?
              } else {
                throw UnsupportedOperationException(Program::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
              }
              // A key that is present but holds null is still rejected, because the program
              // property is non-null.
              if (__program == null) {
                throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
              }
            } else {
              throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
            }
            return ProgramShareFragmentArgs(__program)
        }
    }
}
