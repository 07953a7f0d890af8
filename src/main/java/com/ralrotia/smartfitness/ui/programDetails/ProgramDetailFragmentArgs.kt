/*
 * Holds the arguments of the program detail screen, a required Program and an isFixedProgram flag
 * that defaults to false, and moves them into and out of an Android Bundle. toBundle and
 * fromBundle use the same keys, "program" and "isFixedProgram", so renaming one key means changing
 * both methods.
 */
package com.ralrotia.smartfitness.ui.programDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable

data class ProgramDetailFragmentArgs(
  val program: Program,
  val isFixedProgram: Boolean = false,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test is on the Program class, not on the instance, so every call takes the same branch,
    // and Parcelable is chosen first if Program implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
      result.putParcelable("program", this.program as Parcelable)
    } else
        if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
      result.putSerializable("program", this.program as Serializable)
    } else {
      throw UnsupportedOperationException(Program::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isFixedProgram", this.isFixedProgram)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProgramDetailFragmentArgs {
      // The class loader is set before any read so that the stored Program can be rebuilt from the
      // bundle.
      bundle.classLoader = ProgramDetailFragmentArgs::class.java.classLoader
      val __program : Program?
      if (bundle.containsKey("program")) {
        if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
            Serializable::class.java.isAssignableFrom(Program::class.java)) {
          // The cast runs only after the key is known to exist, and a stored null is caught just
          // below, so a returned object always holds a program.
          __program = bundle.get("program") as Program?
        } else {
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__program == null) {
          throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
      }
      val __isFixedProgram : Boolean
      // A missing "isFixedProgram" key falls back to false, the same as the constructor default,
      // while a missing or null "program" throws IllegalArgumentException.
      if (bundle.containsKey("isFixedProgram")) {
        __isFixedProgram = bundle.getBoolean("isFixedProgram")
      } else {
        __isFixedProgram = false
      }
      return ProgramDetailFragmentArgs(__program, __isFixedProgram)
    }
  }
}
