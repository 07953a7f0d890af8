/*
 * Holds the muscle group, split day and order of a received resistance container, and converts
 * them into a ResistanceGroup.
 */
package com.ralrotia.smartfitness.network.response.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceGroup
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay

/**
 * muscleGroupId is the muscle group's index + 1; splitDay is a day key or "none".
 */
class ApiResistanceGroup(
    val muscleGroupId: Int = 0,
    val splitDay: String = "none",
    val muscleGroup: String = "",
    var orderNumber: Int = 0
) {
    /**
     * Null when neither the key nor the id names a muscle group.
     */
    fun toResistanceGroup(): ResistanceGroup? {
        // Both the key text and the numeric id are passed to MuscleGroup.fromApi, which resolves
        // the group from them.
        val group = MuscleGroup.fromApi(muscleGroup, muscleGroupId) ?: return null
        // orderNumber passes through unchanged; ApiProgram sorts the containers by it before
        // mapping.
        return ResistanceGroup(splitDay = SplitDay.fromApiKey(splitDay), muscleGroup = group, orderNumber = orderNumber)
    }
}
