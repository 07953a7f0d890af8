/*
 * Turns one exercise within a superset into an ApiSuperSetExercise, copying the reps and both kg
 * fields. buildUpdate returns the same object with the id added.
 */
package com.ralrotia.smartfitness.network.request.resistance.set

import com.ralrotia.smartfitness.model.resistance.set.SuperSetExercise
import com.ralrotia.smartfitness.network.response.resistance.set.ApiSuperSetExercise

class SuperSetExerciseRequest(private val superSetExercise: SuperSetExercise) {

    fun buildCreate(): ApiSuperSetExercise {
        return ApiSuperSetExercise(
            repsValue = superSetExercise.repsValue,
            exerciseId = superSetExercise.exercise.name,
            kgValue = superSetExercise.kgValue,
            kgValues= superSetExercise.kgValues
        )
    }

    fun buildUpdate(): ApiSuperSetExercise {
        return buildCreate().apply {
            id = superSetExercise.id
        }
    }
}
