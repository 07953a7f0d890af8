/*
 * Row model for one circuit inside a round, with mutable circuit and list positions.
 */
package com.ralrotia.smartfitness.ui.models.circuit

import com.ralrotia.smartfitness.model.circuit.Circuit
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

data class CircuitModel(val roundModel: CircuitRoundModel,
                        var circuitIndex: Int,
                        var modelIndex: Int,
                        val circuit: Circuit
) : RecyclerViewHolderModel() {
  /**
   * Both getters read roundModel on each access, so changes to its mutable roundIndex show here.
   */
  val round get() = roundModel.round
  val roundIndex get() = roundModel.roundIndex
}
