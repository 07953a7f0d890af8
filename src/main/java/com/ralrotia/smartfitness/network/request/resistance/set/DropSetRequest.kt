/*
 * Maps a DropSet model to the ApiDropSet payload, converting each rep with toInt and formatting
 * the rest time with timeText. The update form is the create form with the set id added.
 */
package com.ralrotia.smartfitness.network.request.resistance.set

import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.network.response.resistance.set.ApiDropSet

class DropSetRequest(private val dropSet: DropSet) {

    fun buildCreate(): ApiDropSet {
        return ApiDropSet(
            reps = dropSet.reps.map { it.toInt() },
            kgs = dropSet.kgs
        ).apply {
            set = dropSet.set
            restTime = dropSet.restTime.timeText()
            indexOfKgValue = dropSet.indexOfKg
        }
    }

    fun buildUpdate(): ApiDropSet {
        return buildCreate().apply {
            id = dropSet.id
        }
    }
}
