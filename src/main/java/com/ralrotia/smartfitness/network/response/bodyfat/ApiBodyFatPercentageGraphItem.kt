/*
 * One point of a body-fat percentage graph as Gson parses it, with its calculation time as a Long.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.google.gson.annotations.SerializedName

data class ApiBodyFatPercentageGraphItem(
    @SerializedName("percentage")
    val percentage: Float,
    @SerializedName("calculationTime")
    val calculationTime: Long
)
