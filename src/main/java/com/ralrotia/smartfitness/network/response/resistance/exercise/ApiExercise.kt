/*
 * Carries one exercise in both directions, and its flat set fields describe a single
 * default-method set. toExercise() builds the catalogue exercise. toDefaultSet() turns the set
 * fields into a DefaultSet: it takes repsTime as the rep text when repsValue equals
 * ResistanceSet.timeRepsValue, prefers kgValues over kgValue, and uses one placeholder kg when the
 * chosen list is empty. toResistanceExercise() combines the two for circuit stations.
 * ApiResistance and ApiExerciseSubCategory call these mappers.
 */
package com.ralrotia.smartfitness.network.response.resistance.exercise

import com.ralrotia.smartfitness.extensions.toSecond
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseImage
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

/**
 * An exercise as sent and received, with the set values of a default-method resistance. A timed
 * set is sent as repsValue 999 with the time in repsTime ("mm:ss"); kgValue and kgValues both hold
 * one kg per kg column. id 0 marks an own exercise.
 */
class ApiExercise {
    var id: Int = 0
    var privateId: String? = null
    var programExerciseId: Int? = null
    var title: String? = null
    var descriptions: List<String>? = null
    var videoUrl: String? = null
    var mainImageUrl: String? = null
    var exerciseImages: List<ExerciseImage>? = null
    var favourite: Boolean = false
    var category: String? = null
    var setsValue: Int = 1
    var repsValue: Int = ResistanceSet.DEFAULT_REPS
    var repsTime: String = "00:00"
    /**
     * A non-null kgValues list, even an empty one, hides kgValue in toDefaultSet; an empty one
     * then falls back to the placeholder kg.
     */
    var kgValue: List<Double>? = null
    var kgValues: List<Double>? = null
    var restTime: String = "00:00"
    /**
     * This is copied into the default set as it stands, to select one of the kg columns.
     */
    var indexOfKg: Int = 0
    /**
     * NO_MACHINE stands for a resistance without a machine number.
     */
    var machineNumber: Int = Resistance.NO_MACHINE
    var notes: String? = null

    /**
     * A missing title or missing lists become empty values, and the category key is passed
     * straight to ExerciseCategory.fromApiKey.
     */
    fun toExercise(): Exercise = Exercise(
        id = id,
        name = title ?: "",
        privateId = privateId,
        programExerciseId = programExerciseId,
        descriptions = descriptions ?: listOf(),
        videoUrl = videoUrl,
        // Own exercises in circuits are sent with a fixed "placeholder" image value.
        mainImageUrl = mainImageUrl?.takeUnless { id == 0 && it == PLACEHOLDER_IMAGE },
        exerciseImages = exerciseImages ?: listOf(),
        favourite = favourite,
        category = ExerciseCategory.fromApiKey(category)
    )

    /**
     * The single default set these values describe.
     */
    @Suppress("USELESS_ELVIS")
    fun toDefaultSet(): DefaultSet = DefaultSet(
        set = setsValue,
        rep = if (repsValue == ResistanceSet.timeRepsValue) repsTime ?: "00:00" else repsValue.toString(),
        kg = (kgValues ?: kgValue ?: listOf()).ifEmpty { listOf(ResistanceSet.placeHolderKg) }.toMutableList(),
        restTime = (restTime ?: "00:00").toSecond(),
        indexOfKg = indexOfKg
    )

    /**
     * A default-method resistance of this exercise (how circuits carry their resistance stations);
     * null when the exercise has no title.
     */
    fun toResistanceExercise(): Resistance? {
        // An empty or null title returns null before any mapping is done.
        if (title.isNullOrEmpty()) return null
        // Only the exercise, one default set, the note and the machine number are set here; an
        // empty note becomes null.
        return Resistance(
            exercise = toExercise(),
            sets = mutableListOf(toDefaultSet()),
            note = notes?.ifEmpty { null },
            machineNumber = machineNumber
        )
    }

    companion object {
        /**
         * toExercise compares against this only for own exercises (id 0); other exercises keep
         * this value as their image.
         */
        const val PLACEHOLDER_IMAGE = "placeholder"
    }
}
