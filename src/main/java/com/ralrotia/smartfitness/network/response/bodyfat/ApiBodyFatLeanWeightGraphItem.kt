/*
 * Holds one lean body mass graph point; Gson fills leanBodyMassWeight from the JSON key
 * "leanBodyMassWeigh".
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.google.gson.annotations.SerializedName

data class ApiBodyFatLeanWeightGraphItem(
    @SerializedName("leanBodyMassWeigh")
    val leanBodyMassWeight: Float,
    @SerializedName("calculationTime")
    val calculationTime: Long
)
