/*
 * Turns an optional ResistanceProgram into container payloads, or null when there is none,
 * numbering the groups by their position.
 */
package com.ralrotia.smartfitness.network.request.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.network.response.resistance.ApiResistanceContainer

class ResistanceProgramRequest(val resistanceProgram: ResistanceProgram?) {

  fun buildCreate(): List<ApiResistanceContainer>? {
    if (resistanceProgram == null) {
      return null
    }

    // Full-body programs with more than one container are sorted by muscle group in place, so the
    // caller's program is reordered too.
    if (resistanceProgram.isFullBody() && resistanceProgram.size > 1) {
      resistanceProgram.sortBy { it.muscleGroup() }
    }

    // Order numbers are written into the model's groups before conversion.
    resistanceProgram.forEachIndexed { index, it ->
      it.group.orderNumber = index
    }

    return resistanceProgram.map { ResistanceContainerRequest(it).buildCreate() }
  }

  fun buildUpdate(): List<ApiResistanceContainer>? {
    if (resistanceProgram == null) {
      return null
    }

    // Here the order number is set on each built payload, not on the model.
    return resistanceProgram.mapIndexed { index, container ->
      ResistanceContainerRequest(container).buildUpdate().apply {
        group.orderNumber = index
      }
    }
  }
}
