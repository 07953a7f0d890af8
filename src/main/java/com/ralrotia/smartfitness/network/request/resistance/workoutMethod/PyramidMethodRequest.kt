/*
 * Builds an ApiOtherSetMethod payload for the pyramid method from a Resistance by wrapping each
 * set in a PyramidSetRequest. It returns the same payload type as the percent method. Create and
 * update both copy notes and machine number, and update also assigns an id. Every set must be a
 * PyramidSet, or the cast fails with ClassCastException.
 */
package com.ralrotia.smartfitness.network.request.resistance.workoutMethod

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.network.request.resistance.set.PyramidSetRequest
import com.ralrotia.smartfitness.network.response.resistance.workoutMethod.ApiOtherSetMethod

/**
 * Data structure to interact with the resistance pyramid methods endpoint
 */
class PyramidMethodRequest(val resistance: Resistance) {

    /**
     * Generates create request
     */
    fun buildCreate(): ApiOtherSetMethod =
        ApiOtherSetMethod(
            resistance.sets.map { PyramidSetRequest(it as PyramidSet).buildCreate() }
        ).also { request ->
            request.notes = resistance.note
            // The machine number is copied as is beside the notes, so a missing value on the
            // resistance stays missing in the payload.
            request.machineNumber = resistance.machineNumber
        }

    /**
     * Generates update request
     */
    fun buildUpdate(): ApiOtherSetMethod =
        ApiOtherSetMethod(
            resistance.sets.map { PyramidSetRequest(it as PyramidSet).buildUpdate() }
        ).also { request ->
            request.id = resistance.percentMethodDataId
            request.notes = resistance.note
            request.machineNumber = resistance.machineNumber
        }
}
