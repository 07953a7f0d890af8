/*
 * Typed navigation arguments for ExerciseDetailFragment: one required, non-null Exercise under the
 * "exercise" key, written by toBundle and read back by fromBundle.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable

data class ExerciseDetailFragmentArgs(
    val exercise: Exercise
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a type that implements both is parcelled; a type
        // implementing neither throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Exercise::class.java)) {
            result.putParcelable("exercise", this.exercise as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
            result.putSerializable("exercise", this.exercise as Serializable)
        } else {
            throw UnsupportedOperationException(Exercise::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExerciseDetailFragmentArgs {
            // The class loader is set before reading so the stored Exercise can be rebuilt.
            bundle.classLoader = ExerciseDetailFragmentArgs::class.java.classLoader
            // A missing key and a stored null both throw IllegalArgumentException; there is no
            // default.
            if (!bundle.containsKey("exercise")) {
                throw IllegalArgumentException("Required argument \"exercise\" is missing and does not have an android:defaultValue")
            }
            val exercise = bundle.get("exercise") as Exercise?
                ?: throw IllegalArgumentException("Argument \"exercise\" is marked as non-null but was passed a null value.")
            return ExerciseDetailFragmentArgs(exercise)
        }
    }
}
