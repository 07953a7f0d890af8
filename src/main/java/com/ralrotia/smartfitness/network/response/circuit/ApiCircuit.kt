/*
 * Builds a CircuitRound from a server round: it copies the id, converts the rest time with
 * toSecond, and adds each item whose map() returns a circuit.
 */
package com.ralrotia.smartfitness.network.response.circuit

import com.ralrotia.smartfitness.extensions.toSecond
import com.ralrotia.smartfitness.model.circuit.CircuitRound

class ApiCircuit(
        var id: Int? = null, var restTime: String = "00:00",
        var items: List<ApiCircuitItem> = listOf()
) {

    fun toRound(): CircuitRound {
        val round = CircuitRound.create()

        // Throws NullPointerException when the server sent no id.
        round.id = id!!
        round.restDuration = restTime.toSecond()

        for (item in items) {
            val circuit = item.map() ?: continue
            round.addCircuit(circuit)
        }

        return round
    }

}
