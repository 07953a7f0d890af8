/*
 * Holds one weight history entry as received, with every field nullable, and converts it to a
 * WeightItem.
 */
package com.ralrotia.smartfitness.network.response.weightTracker

import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.network.response.common.ApiResponse
import com.ralrotia.smartfitness.weightTracker.WeightItem

data class ApiWeightHistoryItem(
    val id: Int? = null,
    val day: String? = null,
    val date: String? = null,
    val weight: Float? = null,
    val weightDifference: Float? = null,
    val metric: String? = null,
    val weightStatus: String? = null,
    val weightNoteDto: WeightNoteItem? = null,
    var weightFlag: String? = ""
) : ApiResponse() {

    /**
     * Passes id through unchanged, replaces null strings with empty strings and null numbers with
     * 0f; for example, a missing weightDifference becomes 0f.
     */
    fun toWeightHistoryItem(): WeightItem {
        return WeightItem(
            id,
            day ?: "",
            date ?: "",
            weight ?: 0f,
            weightDifference ?: 0f,
            metric ?: "",
            weightStatus ?: "",
            weightNoteDto,
            weightFlag ?: ""
        )
    }
}
