/*
 * Holds the single required fixedProgramId navigation argument, writing it to and reading it from
 * a Bundle under the key "fixedProgramId".
 */
package com.ralrotia.smartfitness.ui.fixedprograms.details

import android.os.Bundle

import androidx.navigation.NavArgs

data class FixedProgramDetailsFragmentArgs(
  val fixedProgramId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("fixedProgramId", this.fixedProgramId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FixedProgramDetailsFragmentArgs {
      bundle.classLoader = FixedProgramDetailsFragmentArgs::class.java.classLoader
      val __fixedProgramId : Int
      // containsKey tells a missing argument apart from a stored 0, because getInt returns 0 for
      // an absent key. An absent key throws IllegalArgumentException.
      if (bundle.containsKey("fixedProgramId")) {
        __fixedProgramId = bundle.getInt("fixedProgramId")
      } else {
        throw IllegalArgumentException("Required argument \"fixedProgramId\" is missing and does not have an android:defaultValue")
      }
      return FixedProgramDetailsFragmentArgs(__fixedProgramId)
    }
  }
}
