/*
 * Maps one server circuit entry to a Circuit, setting its resistance exercise when present and
 * otherwise its cardio exercise.
 */
package com.ralrotia.smartfitness.network.response.circuit

import com.ralrotia.smartfitness.model.circuit.Circuit
import com.ralrotia.smartfitness.network.response.cardio.ApiCardio
import com.ralrotia.smartfitness.network.response.resistance.exercise.ApiExercise

class ApiCircuitItem(
        var id: Int? = null,
        var cardioImageName: String = "",

        var cardioTitle: String? = null,
        var cardioExercise: ApiCardio? = null,

        var resistanceExercise: ApiExercise? = null
) {

    fun map(): Circuit? {
        val circuit = Circuit()
        circuit.id = id

        // Resistance wins when both are sent, and with neither the cardio branch returns null.
        if (resistanceExercise != null) {
            // A null conversion drops the whole entry, which ApiCircuit.toRound then skips.
            circuit.resistance = resistanceExercise?.let { it.toResistanceExercise() } ?: return null
        } else {
            circuit.cardio = cardioExercise?.let { it.map() } ?: return null
        }

        return circuit
    }

}
