/*
 * Builds the drop-set method payload from a Resistance by turning each of its sets into a drop-set
 * request and attaching the resistance's notes and machine number. The create and update builders
 * differ in two ways: update also copies the existing record id, and each set is converted with
 * the update form of its request. Every entry in resistance.sets must be a DropSet, or the cast
 * throws ClassCastException.
 */
package com.ralrotia.smartfitness.network.request.resistance.workoutMethod

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.network.request.resistance.set.DropSetRequest
import com.ralrotia.smartfitness.network.response.resistance.workoutMethod.ApiDropSetMethod

/**
 * Data structure to interact with the resistance sets workout method endpoint
 */
class DropSetMethodRequest(val resistance: Resistance) {

    /**
     * Generates create request
     */
    fun buildCreate(): ApiDropSetMethod =
        ApiDropSetMethod(
            resistance.sets.map { DropSetRequest(it as DropSet).buildCreate() }
        ).also { request ->
            request.notes = resistance.note
            request.machineNumber = resistance.machineNumber
        }

    /**
     * Generates update request
     */
    fun buildUpdate(): ApiDropSetMethod =
        ApiDropSetMethod(
            resistance.sets.map { DropSetRequest(it as DropSet).buildUpdate() }
        ).also { request ->
            request.id = resistance.dropSetMethodDataId
            // Only the update payload carries dropSetMethodDataId, so the server can match it to a
            // stored record. The create payload leaves id at the default value of the payload
            // class.
            request.notes = resistance.note
            request.machineNumber = resistance.machineNumber
        }
}
