/*
 * Passes the selected-exercises screen's arguments through an Android Bundle and rebuilds them
 * from one. toBundle stores a required muscle group under "muscleGroup" and an optional parent
 * exercise under "parentExercise". It picks Parcelable or Serializable storage by checking which
 * interface the declared class implements. fromBundle reads the same two keys back, so the key
 * strings in both methods must stay identical.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup

import java.io.Serializable

data class SelectedExercisesFragmentArgs(
    val muscleGroup: MuscleGroup,
    val parentExercise: Resistance? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, not the runtime instance, so every call takes the
        // same branch.
        if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
            result.putParcelable("muscleGroup", this.muscleGroup as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
            result.putSerializable("muscleGroup", this.muscleGroup as Serializable)
        } else {
            // The muscle group is required, so a type that fits neither storage form fails here
            // instead of being left out.
            throw UnsupportedOperationException(MuscleGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // There is no else branch, so if Resistance implements neither interface, parentExercise
        // is left out of the Bundle. A null parentExercise is still written, as a key holding
        // null.
        if (Parcelable::class.java.isAssignableFrom(Resistance::class.java)) {
            result.putParcelable("parentExercise", this.parentExercise as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
            result.putSerializable("parentExercise", this.parentExercise as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectedExercisesFragmentArgs {
            // Setting the class loader lets app-defined Parcelable or Serializable values be
            // unmarshalled when they are read below.
            bundle.classLoader = SelectedExercisesFragmentArgs::class.java.classLoader
            // A missing key is rejected, because muscleGroup has no default to fall back on.
            if (!bundle.containsKey("muscleGroup")) {
                throw IllegalArgumentException("Required argument \"muscleGroup\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java) &&
                    !Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                throw UnsupportedOperationException(MuscleGroup::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null is rejected too. A value of another type fails
            // the cast with ClassCastException.
            val muscleGroup =
                    bundle.get("muscleGroup") as MuscleGroup? ?: throw IllegalArgumentException("Argument \"muscleGroup\" is marked as non-null but was passed a null value.")
            // If the key is absent, parentExercise stays null, which matches the constructor
            // default. If the key is present with a null value, it also gives null.
            var parentExercise: Resistance? = null
            if (bundle.containsKey("parentExercise")) {
                if (Parcelable::class.java.isAssignableFrom(Resistance::class.java) ||
                        Serializable::class.java.isAssignableFrom(Resistance::class.java)) {
                    parentExercise = bundle.get("parentExercise") as Resistance?
                } else {
                    throw UnsupportedOperationException(Resistance::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return SelectedExercisesFragmentArgs(muscleGroup, parentExercise)
        }
    }
}
