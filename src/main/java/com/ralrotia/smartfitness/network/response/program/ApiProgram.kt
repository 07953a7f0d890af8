/*
 * Converts a received program into the Program model. toProgram() resolves the program type and
 * then builds the resistance, cardio and circuit parts from their lists, handing each entry to its
 * container or round mapper. Finally it wraps the parts together with the program info. A list
 * that is present is always converted, even when it belongs to another type. An absent list yields
 * an empty part only for the program's own type, and null otherwise.
 */
package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.circuit.CircuitProgram
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.network.response.cardio.ApiCardioContainer
import com.ralrotia.smartfitness.network.response.circuit.ApiCircuit
import com.ralrotia.smartfitness.network.response.resistance.ApiResistanceContainer

/**
 * A custom program as sent and received; only the parts of its type are normally filled.
 */
class ApiProgram(
    val id: Int? = null,
    val programType: String = "",
    val programInfo: ApiProgramInfo = ApiProgramInfo(),
    val resistanceContainers: List<ApiResistanceContainer>? = null,
    val cardioContainers: List<ApiCardioContainer>? = null,
    val circuits: List<ApiCircuit>? = null
) {
    /**
     * Null for an unknown program type. Entries that do not map are skipped; the part of the
     * program's own type is never null.
     */
    @Suppress("USELESS_ELVIS", "UNNECESSARY_SAFE_CALL")
    fun toProgram(): Program? {
        // An unrecognised programType ends the mapping before any part is built.
        val type = ProgramType.fromApiKey(programType) ?: return null

        // Containers are ordered by their group's orderNumber. sortedBy is stable, so containers
        // with equal order numbers keep their received order.
        val resistanceProgram = resistanceContainers?.let { containers ->
            ResistanceProgram().apply {
                // add() keeps the split day index up to date, unlike addAll.
                containers.sortedBy { it.group?.orderNumber }
                    .mapNotNull { it.toResistanceContainer() }
                    .forEach { add(it) }
            }
        } ?: if (type == ProgramType.RESISTANCE) ResistanceProgram() else null

        // Cardio containers keep their received order; those with an unknown type are dropped by
        // mapNotNull.
        val cardioProgram = cardioContainers?.let { containers ->
            CardioProgram().apply { addAll(containers.mapNotNull { it.toCardioContainer() }) }
        } ?: if (type == ProgramType.CARDIO) CardioProgram() else null

        // Every round is kept, because map is used here rather than mapNotNull.
        val circuitProgram = circuits?.let { rounds ->
            CircuitProgram().apply { addAll(rounds.map { it.toRound() }) }
        } ?: if (type == ProgramType.CIRCUIT) CircuitProgram() else null

        // A null programInfo from the JSON is replaced by an empty one, so the program still gets
        // "" for its texts and 0 for its dates.
        return Program(
            programType = type,
            id = id,
            programInfo = (programInfo ?: ApiProgramInfo()).toProgramInfo(),
            resistanceProgram = resistanceProgram,
            cardioProgram = cardioProgram,
            circuitProgram = circuitProgram
        )
    }
}
