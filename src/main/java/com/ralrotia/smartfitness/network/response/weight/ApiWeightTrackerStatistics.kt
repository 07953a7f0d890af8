/*
 * Weight-tracker statistics from the API, extending ApiResponse, with a check for whether any
 * start, current or goal weight is present.
 */
package com.ralrotia.smartfitness.network.response.weight

import com.ralrotia.smartfitness.network.response.common.ApiResponse

data class ApiWeightTrackerStatistics(
    val startWeight: Float? = null,
    val startWeightDate: String? = null,
    val goalWeight: Float? = null,
    val weightStatus : String? = null,
    val metric : String? = null,
    val latestUpdate : String?= null,
    val currentWeight : Float?= null ,
    val weightLogs: List<WeightLogsItem>
) : ApiResponse() {
    fun hasAnyWeightData(): Boolean =
        startWeight.isNotEmpty() || currentWeight.isNotEmpty() || goalWeight.isNotEmpty()

    companion object {
        // Null and 0f both count as empty, so weights of 0f never count as data.
        fun Float?.isNotEmpty(): Boolean = this != null && this != 0f
    }
}
