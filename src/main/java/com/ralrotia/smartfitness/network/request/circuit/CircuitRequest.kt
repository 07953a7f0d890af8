/*
 * Builds the ApiCircuit for one round: the rest duration rendered as text by timeText and one item
 * per circuit in the round, using create or update to match the method called.
 */
package com.ralrotia.smartfitness.network.request.circuit

import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.circuit.CircuitRound
import com.ralrotia.smartfitness.network.response.circuit.ApiCircuit

class CircuitRequest(val circuitRound: CircuitRound) {

    fun buildCreate(): ApiCircuit {
        val request = ApiCircuit()

        request.restTime = timeText(circuitRound.restDuration)
        request.items = circuitRound.map {
            CircuitItemRequest(it).buildCreate()
        }

        return request
    }

    fun buildUpdate(): ApiCircuit {
        val request = ApiCircuit()
        // Only the update form carries the round id, and create leaves it unset.
        request.id = circuitRound.id

        request.restTime = timeText(circuitRound.restDuration)
        request.items = circuitRound.map {
            CircuitItemRequest(it).buildUpdate()
        }

        return request
    }
}
