/*
 * Converts a ResistanceGroup into an ApiResistanceGroup.
 */
package com.ralrotia.smartfitness.network.request.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceGroup
import com.ralrotia.smartfitness.network.response.resistance.ApiResistanceGroup

class ResistanceGroupRequest(private val resistanceGroup: ResistanceGroup) {

  fun build(): ApiResistanceGroup {
    // The first value is the muscle group's index plus one, so index 0 is sent as 1; a null split
    // day is sent as "none".
    return ApiResistanceGroup(resistanceGroup.muscleGroup.index + 1,
      resistanceGroup.splitDay?.apiKey() ?: "none",
      resistanceGroup.muscleGroup.apiKey(),
      resistanceGroup.orderNumber)
  }
}
