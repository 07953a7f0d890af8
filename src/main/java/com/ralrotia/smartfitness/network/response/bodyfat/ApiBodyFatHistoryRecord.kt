/*
 * Parses one body fat history entry and converts it to BodyFatHistoryRecord, keeping id and
 * percentage and reading calculationTime as epoch milliseconds for the Date.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.BodyFatHistoryRecord
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiBodyFatHistoryRecord(
    @SerializedName("id")
    val id: Int,
    @SerializedName("calculationTime")
    val calculationTime: Long,
    @SerializedName("bodyFatPercentage")
    val bodyFatPercentage: Float
) {
    fun toBodyFatHistoryRecord() : BodyFatHistoryRecord =
        BodyFatHistoryRecord(id, Date(calculationTime), bodyFatPercentage)
}
