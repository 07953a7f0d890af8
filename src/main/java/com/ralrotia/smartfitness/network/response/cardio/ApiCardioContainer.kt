/*
 * Maps one cardio container from the server to CardioContainer. Each ApiCardio is converted
 * through its own map(), and only the activities that match the container's type are kept.
 */
package com.ralrotia.smartfitness.network.response.cardio

import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * The activities of one cardio type. Updates also send the display data, the total time ("mm:ss")
 * and the total distance; id is set by the server only.
 */
class ApiCardioContainer(
    val cardioType: String = "",
    val cardioList: List<ApiCardio> = listOf(),
    val cardioDTO: ApiCardioType? = null,
    val exerciseTime: String? = null,
    val length: String? = null,
    val id: Int? = null
) {
    /**
     * Null for an unknown type; activities that do not map are skipped.
     */
    @Suppress("USELESS_ELVIS")
    fun toCardioContainer(): CardioContainer? {
        val type = CardioType.fromApiKey(cardioType) ?: return null
        // A missing id becomes 0. Activities that map() returned as null are dropped, and so are
        // those whose mapped cardioType differs from the container's.
        return CardioContainer(
            id = id ?: 0,
            cardioType = type,
            cardios = (cardioList ?: listOf()).mapNotNull { it.map() }.filter { it.cardioType == type }.toMutableList()
        )
    }
}
