/*
 * Converts one circuit exercise into the ApiCircuitItem sent to the server, filling the resistance
 * part, the cardio part or both according to the circuit's flags. buildCreate leaves the id unset
 * while buildUpdate copies it, and each hands the nested exercise to the matching create or update
 * builder of ResistanceRequest or CardioRequest.
 */
package com.ralrotia.smartfitness.network.request.circuit

import com.ralrotia.smartfitness.model.circuit.Circuit
import com.ralrotia.smartfitness.network.request.cardio.CardioRequest
import com.ralrotia.smartfitness.network.request.resistance.ResistanceRequest
import com.ralrotia.smartfitness.network.response.circuit.ApiCircuitItem

class CircuitItemRequest(private val circuit: Circuit) {

    fun buildCreate(): ApiCircuitItem {
        val request = ApiCircuitItem()

        // Relies on isResistance being true only when resistance is non-null, since the !! throws
        // a NullPointerException otherwise.
        if (circuit.isResistance) {
            request.resistanceExercise = ResistanceRequest(circuit.resistance!!).buildCreateCircuit()
        }

        if (circuit.isCardio) {
            request.cardioTitle = circuit.cardio!!.cardioType.apiShortTitle()
            // The image name is the literal prefix circuit joined directly to the cardio type's
            // API title, with no separator.
            request.cardioImageName = "circuit${circuit.cardio!!.cardioType.apiTitle()}"
            request.cardioExercise = CardioRequest(circuit.cardio!!).buildCreate()
        }

        return request
    }

    fun buildUpdate(): ApiCircuitItem {
        val request = ApiCircuitItem()
        request.id = circuit.id

        if (circuit.isResistance) {
            request.resistanceExercise = ResistanceRequest(circuit.resistance!!).buildUpdateCircuit()
        }

        if (circuit.isCardio) {
            request.cardioTitle = circuit.cardio!!.cardioType.apiShortTitle()
            request.cardioImageName = "circuit${circuit.cardio!!.cardioType.apiTitle()}"
            request.cardioExercise = CardioRequest(circuit.cardio!!).buildUpdate()
        }

        return request
    }
}
