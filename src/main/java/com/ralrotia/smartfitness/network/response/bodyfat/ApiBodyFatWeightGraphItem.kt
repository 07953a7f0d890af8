/*
 * One point of a body-weight graph as Gson parses it: the weight and its calculation time as a
 * Long.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.google.gson.annotations.SerializedName

data class ApiBodyFatWeightGraphItem(
    @SerializedName("weight")
    val weight: Float,
    @SerializedName("calculationTime")
    val calculationTime: Long
)
