/*
 * Builds the ApiSuperSet for one superset round, mapping each member exercise through
 * SuperSetExerciseRequest. It also copies the set number and the rest time formatted with
 * timeText.
 */
package com.ralrotia.smartfitness.network.request.resistance.set

import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.network.response.resistance.set.ApiSuperSet

class SuperSetRequest(private val superSet: SuperSet) {

    fun buildCreate(): ApiSuperSet {
        return ApiSuperSet(
            exercises = superSet.exercises.map {
                SuperSetExerciseRequest(it).buildCreate()
            }
        ).apply {
            setNumber = superSet.set
            restTime = superSet.restTime.timeText()
        }
    }

    /**
     * Built afresh instead of through buildCreate, so that each nested exercise uses buildUpdate
     * and carries its own id along with the superset id.
     */
    fun buildUpdate(): ApiSuperSet {
        return ApiSuperSet(
            exercises = superSet.exercises.map {
                SuperSetExerciseRequest(it).buildUpdate()
            }
        ).apply {
            id = superSet.id
            setNumber = superSet.set
            restTime = superSet.restTime.timeText()
        }
    }
}
