package com.ralrotia.smartfitness.model.resistance.exercise

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup

/**
 * A group of library exercises of one muscle group and category, e.g. "Bench press" machines.
 */
data class ExerciseSubCategory(
    val id: Int,
    val muscleGroup: MuscleGroup,
    val category: ExerciseCategory,
    val title: String,
    val imageUrl: String,
    val exercises: List<Exercise>
)
