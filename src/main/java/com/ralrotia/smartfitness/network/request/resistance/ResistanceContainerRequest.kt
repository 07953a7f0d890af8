/*
 * Builds an ApiResistanceContainer from a ResistanceContainer by converting its group and mapping
 * each resistance through ResistanceRequest, keeping the list order. Create sends a null id and
 * the create variant for each resistance; update sends the stored id and the update variants.
 */
package com.ralrotia.smartfitness.network.request.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceContainer
import com.ralrotia.smartfitness.network.response.resistance.ApiResistanceContainer

class ResistanceContainerRequest(val resistanceContainer: ResistanceContainer) {

  fun buildCreate(): ApiResistanceContainer {
    return ApiResistanceContainer(
      null,
      ResistanceGroupRequest(resistanceContainer.group).build(),
      resistanceContainer.resistances.map { ResistanceRequest(it).buildCreateResistance() }
    )
  }

  fun buildUpdate(): ApiResistanceContainer {
    return ApiResistanceContainer(
      resistanceContainer.id,
      ResistanceGroupRequest(resistanceContainer.group).build(),
      resistanceContainer.resistances.map { ResistanceRequest(it).buildUpdateResistance() })
  }
}
