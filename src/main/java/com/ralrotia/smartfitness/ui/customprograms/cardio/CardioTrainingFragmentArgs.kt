/*
 * Carries the optional Program argument of the cardio training screen and converts it to and from
 * a Bundle under the key "program".
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import java.io.Serializable

data class CardioTrainingFragmentArgs(
  val program: Program? = null
) : NavArgs {
  /**
   * Chooses putParcelable or putSerializable from Program's class; a null program is still
   * written, and if Program implements neither interface the bundle comes back empty.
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
    fun fromBundle(bundle: Bundle): CardioTrainingFragmentArgs {
      // Set before reading so the Bundle can unmarshal the app's Program class.
      bundle.classLoader = CardioTrainingFragmentArgs::class.java.classLoader
      val __program : Program?
      if (bundle.containsKey("program")) {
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
      return CardioTrainingFragmentArgs(__program)
    }
  }
}
