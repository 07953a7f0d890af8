/*
 * Pairs an exercise category with a selection flag that starts out false.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory

data class ExerciseCategoryModel(
    val exerciseCategory: ExerciseCategory,
    val isSelected: Boolean = false
)
