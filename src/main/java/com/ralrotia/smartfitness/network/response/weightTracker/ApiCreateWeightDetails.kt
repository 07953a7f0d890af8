/*
 * Holds the start weight, its date, goal weight, status and metric, all as nullable strings, on
 * top of the ApiResponse base.
 */
package com.ralrotia.smartfitness.network.response.weightTracker

import com.ralrotia.smartfitness.network.response.common.ApiResponse

data class ApiCreateWeightDetails(
    val startWeight: String? = null,
    val startWeightDate: String? = null,
    val goalWeight: String? = null,
    val weightStatus: String? = null,
    val metric: String? = null
) : ApiResponse() {}
