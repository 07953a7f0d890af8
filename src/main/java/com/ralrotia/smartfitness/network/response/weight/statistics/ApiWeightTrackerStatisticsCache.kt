package com.ralrotia.smartfitness.network.response.weight.statistics

import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics

/**
 * Pairs the requested period with its statistics payload.
 */
data class ApiWeightTrackerStatisticsCache(
    val period: String,
    val statistics: ApiWeightTrackerStatistics
)
