/*
 * Carries the three required navigation arguments (a program, a muscle group and a workout method)
 * and converts them to and from an Android Bundle. toBundle writes each value under a fixed string
 * key. For each value it picks putParcelable or putSerializable by testing the declared type at
 * runtime. fromBundle reads the same keys back and rebuilds the data class. The keys "program",
 * "muscleGroup" and "workoutMethod" must match on both sides, so renaming a key in only one method
 * breaks the round trip with a "missing" exception.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.workout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import java.io.Serializable

/**
 * As a data class, two instances holding equal program, muscle group and workout method compare
 * equal. All three fields are non-null, and fromBundle enforces that when reading.
 */
data class CreateWorkoutMethodFragmentArgs(
        val program: Program,
        val muscleGroup: MuscleGroup,
        val workoutMethod: WorkoutMethod
) : NavArgs {
    /**
     * The suppression silences the warning that these casts cannot succeed. Each cast runs only
     * inside the branch whose isAssignableFrom check has shown that the type implements that
     * interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both Parcelable and Serializable
        // is stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable)
        } else {
            // A type that implements neither interface makes toBundle throw, so no Bundle is
            // produced at all. The same three-way rule repeats for muscleGroup and workoutMethod.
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
        if (Parcelable::class.java.isAssignableFrom(WorkoutMethod::class.java)) {
            result.putParcelable("workoutMethod", this.workoutMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WorkoutMethod::class.java)) {
            result.putSerializable("workoutMethod", this.workoutMethod as Serializable)
        } else {
            throw UnsupportedOperationException(WorkoutMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // On success the Bundle holds exactly three entries, one per field.
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): CreateWorkoutMethodFragmentArgs {
            // Pointing the Bundle at the class loader that loaded this class lets it find the
            // app's model classes when it unparcels them. With the default loader, reading a
            // Parcelable can fail with a class-not-found error.
            bundle.classLoader = CreateWorkoutMethodFragmentArgs::class.java.classLoader
            val __program : Program
            // Two failures are kept apart here. An absent key throws the "missing"
            // IllegalArgumentException below. A key that is present but holds null throws the
            // "non-null" one from the elvis operator.
            if (bundle.containsKey("program")) {
                if (Parcelable::class.java.isAssignableFrom(Program::class.java) ||
                        Serializable::class.java.isAssignableFrom(Program::class.java)) {
                    // bundle.get returns the raw stored object. The cast to a nullable Program
                    // lets the elvis operator turn null into an exception. A stored value of some
                    // other type would instead make the cast throw ClassCastException.
                    __program = bundle.get("program") as Program?
                            ?: throw IllegalArgumentException("Argument \"program\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Program::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"program\" is missing and does not have an android:defaultValue")
            }
            val __muscleGroup : MuscleGroup
            if (bundle.containsKey("muscleGroup")) {
                if (Parcelable::class.java.isAssignableFrom(MuscleGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(MuscleGroup::class.java)) {
                    __muscleGroup = bundle.get("muscleGroup") as MuscleGroup?
                            ?: throw IllegalArgumentException("Argument \"muscleGroup\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(MuscleGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"muscleGroup\" is missing and does not have an android:defaultValue")
            }
            val __workoutMethod : WorkoutMethod
            if (bundle.containsKey("workoutMethod")) {
                if (Parcelable::class.java.isAssignableFrom(WorkoutMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(WorkoutMethod::class.java)) {
                    __workoutMethod = bundle.get("workoutMethod") as WorkoutMethod?
                            ?: throw IllegalArgumentException("Argument \"workoutMethod\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(WorkoutMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"workoutMethod\" is missing and does not have an android:defaultValue")
            }
            // Arguments are read in a fixed order: program, then muscleGroup, then workoutMethod.
            // If both program and workoutMethod are missing, the exception names program.
            return CreateWorkoutMethodFragmentArgs(__program, __muscleGroup, __workoutMethod)
        }
    }
}
