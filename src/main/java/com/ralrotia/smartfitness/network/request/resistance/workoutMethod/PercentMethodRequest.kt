/*
 * Builds an ApiOtherSetMethod payload for the percent method from a Resistance by wrapping each
 * set in a PercentSetRequest. Both builders copy the resistance's notes and machine number onto
 * the payload after it is constructed. Update also sets the record id. Every set must be a
 * PercentSet, or the cast fails with ClassCastException.
 */
package com.ralrotia.smartfitness.network.request.resistance.workoutMethod

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.network.request.resistance.set.PercentSetRequest
import com.ralrotia.smartfitness.network.response.resistance.workoutMethod.ApiOtherSetMethod

/**
 * Data structure to interact with the resistance percent method endpoint
 */
class PercentMethodRequest(val resistance: Resistance) {

    /**
     * Generates create request
     */
    fun buildCreate(): ApiOtherSetMethod =
        ApiOtherSetMethod(
            resistance.sets.map { PercentSetRequest(it as PercentSet).buildCreate() }
        ).also { request ->
            request.notes = resistance.note
            request.machineNumber = resistance.machineNumber
        }

    /**
     * Generates update request
     */
    fun buildUpdate(): ApiOtherSetMethod =
        ApiOtherSetMethod(
            resistance.sets.map { PercentSetRequest(it as PercentSet).buildCreate() }
        ).also { request ->
            request.id = resistance.percentMethodDataId
            // The id is taken from percentMethodDataId and is set only in the update payload. The
            // create payload leaves id at its default.
            request.notes = resistance.note
            request.machineNumber = resistance.machineNumber
        }
}
