/*
 * Moves two required navigation arguments, a Program and a MuscleGroup, between typed properties
 * and an Android Bundle. toBundle writes each value under a fixed string key and picks
 * putParcelable or putSerializable by checking at runtime which interface the class implements.
 * fromBundle reads the same keys back and rejects a missing key, a null value, or a class that
 * implements neither interface. The key strings in both methods must stay identical for a round
 * trip to work.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import java.io.Serializable

data class SelectedResistancesFragmentArgs(
  val program: Program,
  val muscleGroup: MuscleGroup
) : NavArgs {
  /**
   * Each cast below runs only in the branch whose runtime check has shown the class implements
   * that interface, so the warning that the cast cannot succeed is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class that implements both interfaces is always stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
      result.putParcelable("program", this.program as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
      result.putSerializable("program", this.program as Serializable)
    } else {
      throw UnsupportedOperationException(Program::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
      result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
      result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
    } else {
      throw UnsupportedOperationException(MuscleGroup::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectedResistancesFragmentArgs {
      // Sets the class loader used to unmarshal parcelled values, so the app's own classes such as
      // Program can be found when they are read back.
      bundle.setClassLoader(SelectedResistancesFragmentArgs::class.java.classLoader)
      val __program : Program?
      if (bundle.containsKey("program")) {
        if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
            Serializable::class.java.isAssignableFrom(Program::class.java)) {
          __program = bundle.get("program") as Program?
        } else {
          throw UnsupportedOperationException(Program::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, because both
        // properties are non-null.
        if (__program == null) {
          throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
      }
      // This is reached only after program succeeded, so when both keys are missing the exception
      // names program.
      val __muscleGroup : MuscleGroup?
      if (bundle.containsKey("muscleGroup")) {
        if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java) ||
            Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
          __muscleGroup = bundle.get("muscleGroup") as MuscleGroup?
        } else {
          throw UnsupportedOperationException(MuscleGroup::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__muscleGroup == null) {
          throw IllegalArgumentException("Argument \"muscleGroup\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"muscleGroup\" is missing and does not have an android:defaultValue")
      }
      return SelectedResistancesFragmentArgs(__program, __muscleGroup)
    }
  }
}
