/*
 * Converts an Exercise into an ApiExercise: the create path issues a fresh private id and clears
 * the program-exercise link, while the update path carries the stored identifiers over.
 */
package com.ralrotia.smartfitness.network.request.resistance

import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExercise
import java.util.UUID

class ExerciseRequest(val exercise: Exercise) {

  fun buildCreate(): ApiExercise {
    return ApiExercise().apply {
      // Own exercises send id 0 and only a title; descriptions, media, favourite and category stay
      // at the ApiExercise defaults.
      if (exercise.isOwnExercise) {
        id = 0
        // A new random UUID is made on each call, so building the same exercise twice gives two
        // different private ids.
        privateId = UUID.randomUUID().toString()
        programExerciseId = null
        title = exercise.name
      } else {
        id = exercise.id
        privateId = UUID.randomUUID().toString()
        programExerciseId = null
        title = exercise.name
        descriptions = exercise.descriptions
        videoUrl = exercise.videoUrl
        mainImageUrl = exercise.mainImageUrl
        exerciseImages = exercise.exerciseImages
        favourite = exercise.favourite
        // A missing category falls back to the MACHINES key.
        category = exercise.category?.apiKey() ?: ExerciseCategory.MACHINES.apiKey()
      }
    }
  }

  fun buildUpdate(): ApiExercise {
    return ApiExercise().apply {
      id = exercise.id
      // Update keeps the existing private and program-exercise ids instead of generating new ones.
      privateId = exercise.privateId
      programExerciseId = exercise.programExerciseId
      title = exercise.name
      descriptions = exercise.descriptions
      videoUrl = exercise.videoUrl
      mainImageUrl = exercise.mainImageUrl
      exerciseImages = exercise.exerciseImages
      favourite = exercise.favourite
      category = exercise.category?.apiKey() ?: ExerciseCategory.MACHINES.apiKey()
    }
  }
}
