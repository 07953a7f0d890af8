/*
 * One weight log entry, with weight and date both held as nullable strings.
 */
package com.ralrotia.smartfitness.network.response.weight

data class WeightLogsItem(
    val weight: String? = null,
    val date: String? = null
)
