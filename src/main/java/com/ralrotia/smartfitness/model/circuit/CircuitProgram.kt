/*
 * Holds the ordered rounds of a circuit program and offers a deep copy and an emptiness check over
 * their stations.
 */
package com.ralrotia.smartfitness.model.circuit

import java.io.Serializable

/**
 * The rounds of a circuit program, in order.
 */
class CircuitProgram : ArrayList<CircuitRound>(), Serializable {

    /**
     * A deep copy that keeps the ids of rounds and stations, so saving it updates them.
     */
    fun copy(): CircuitProgram {
        val program = CircuitProgram()
        forEach { round ->
            program.add(CircuitRound(round.id, round.restDuration).apply {
                // Each station is copied with Circuit.copy, so the ids stay and edits to the copy
                // do not reach the original.
                round.forEach { add(it.copy()) }
            })
        }
        return program
    }

    /**
     * True when no round holds a station.
     */
    fun isEmptyCircuits(): Boolean = all { it.isEmpty() }
}
