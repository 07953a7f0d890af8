/*
 * Converts one muscle-group container of a received program. The group is handed to
 * ApiResistanceGroup and each resistance to ApiResistance.
 */
package com.ralrotia.smartfitness.network.response.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceContainer

/**
 * The resistances of one muscle group (and split day) of a program.
 */
class ApiResistanceContainer(
    val id: Int? = null,
    val group: ApiResistanceGroup = ApiResistanceGroup(),
    val resistances: List<ApiResistance> = listOf()
) {
    /**
     * Null when the group names no muscle group; resistances that do not map are skipped.
     */
    @Suppress("USELESS_ELVIS")
    fun toResistanceContainer(): ResistanceContainer? {
        // Gson can leave group null despite its default. Both a null group and a group that names
        // no muscle group drop the container.
        val resistanceGroup = (group ?: return null).toResistanceGroup() ?: return null
        // Resistances keep their received order; those without an exercise are dropped.
        return ResistanceContainer(
            id = id,
            group = resistanceGroup,
            resistances = (resistances ?: listOf()).mapNotNull { it.toResistance() }.toMutableList()
        )
    }
}
