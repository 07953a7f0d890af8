/*
 * Row model for a circuit round; its mutable roundIndex and modelIndex both count in data-class
 * equality.
 */
package com.ralrotia.smartfitness.ui.models.circuit

import com.ralrotia.smartfitness.model.circuit.CircuitRound
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

data class CircuitRoundModel(var roundIndex: Int,
                             var modelIndex: Int,
                             val round: CircuitRound) : RecyclerViewHolderModel()
