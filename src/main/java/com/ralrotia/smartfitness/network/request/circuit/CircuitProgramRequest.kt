/*
 * Maps each round of a circuit program to an ApiCircuit through CircuitRequest, and a null program
 * yields null rather than an empty list.
 */
package com.ralrotia.smartfitness.network.request.circuit

import com.ralrotia.smartfitness.model.circuit.CircuitProgram
import com.ralrotia.smartfitness.network.response.circuit.ApiCircuit

class CircuitProgramRequest(private val circuitProgram: CircuitProgram?) {

    fun buildCreate(): List<ApiCircuit>? = circuitProgram?.map {
        CircuitRequest(it).buildCreate()
    }

    fun buildUpdate(): List<ApiCircuit>? = circuitProgram?.map {
        CircuitRequest(it).buildUpdate()
    }
}
