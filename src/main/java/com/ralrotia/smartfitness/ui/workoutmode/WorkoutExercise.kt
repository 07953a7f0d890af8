/*
 * Holds the exercises shown together in one row of ExerciseImageAdapter.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

data class WorkoutExercise(val exercises: List<Exercise>)
