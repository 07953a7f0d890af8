/*
 * Holds one exercise that can be parcelled and serialized. isOwnExercise defaults from the id, so
 * any exercise built with id 0 counts as own unless the flag is passed. isBodyWeight is derived
 * from the category and is false when the category is null.
 */
package com.ralrotia.smartfitness.model.resistance.exercise

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A library exercise. An own exercise, typed in by the user, has id 0 and only a name. Body-weight
 * exercises are those of the BODY_WEIGHT category and carry no kg.
 */
@Parcelize
data class Exercise(
    val id: Int,
    val name: String,
    val privateId: String? = null,
    val programExerciseId: Int? = null,
    val descriptions: List<String> = listOf(),
    val videoUrl: String? = null,
    val mainImageUrl: String? = null,
    val exerciseImages: List<ExerciseImage> = listOf(),
    val favourite: Boolean = false,
    val category: ExerciseCategory? = null,
    val isOwnExercise: Boolean = id == 0
) : Parcelable, Serializable {

    val isBodyWeight: Boolean
        get() = category == ExerciseCategory.BODY_WEIGHT
}
