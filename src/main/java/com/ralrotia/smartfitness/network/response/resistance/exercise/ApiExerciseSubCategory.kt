/*
 * Maps one subcategory of the exercise library from the server into an ExerciseSubCategory,
 * converting each of its exercises with ApiExercise.toExercise().
 */
package com.ralrotia.smartfitness.network.response.resistance.exercise

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseSubCategory
import com.google.gson.annotations.SerializedName

/**
 * Gson-built subcategory of the exercise library, with the exercises it holds.
 */
data class ApiExerciseSubCategory(
    @SerializedName("id")
    val id: Int,
    @SerializedName("muscleGroup")
    val muscleGroup: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("exercises")
    val exercises: List<ApiExercise>?
) {
    /**
     * Keys are compared without case; an unknown category falls back to MACHINES, the same
     * fallback the requests use. Returns null for a muscle group key the app does not know.
     */
    fun toExerciseSubCategory(): ExerciseSubCategory? {
        // A muscle group that fromApi cannot resolve drops the whole subcategory, together with
        // its exercises.
        val muscleGroup = MuscleGroup.fromApi(muscleGroup) ?: return null
        // Any category that fromApiKey does not resolve becomes MACHINES, so the subcategory is
        // kept.
        val category = ExerciseCategory.fromApiKey(category) ?: ExerciseCategory.MACHINES
        // The arguments are positional, so their order must follow ExerciseSubCategory's
        // constructor. Missing texts and a missing exercise list become empty.
        return ExerciseSubCategory(
            id,
            muscleGroup,
            category,
            title.orEmpty(),
            imageUrl.orEmpty(),
            exercises.orEmpty().map { it.toExercise() }
        )
    }
}
