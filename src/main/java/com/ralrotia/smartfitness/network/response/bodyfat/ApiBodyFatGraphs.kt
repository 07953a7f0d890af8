/*
 * Holds the three body fat graph series Gson parses from a response and converts them into the
 * BodyFatGraphs model. Each point keeps its value and turns calculationTime into a java.util.Date.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatGraphs
import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatLeanWeightGraphItem
import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatPercentageGraphItem
import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatWeightGraphItem
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiBodyFatGraphs(
    @SerializedName("bodyFatPercentages")
    val bodyFatPercentages: List<ApiBodyFatPercentageGraphItem>,
    @SerializedName("bodyFatWeights")
    val bodyFatWeights: List<ApiBodyFatWeightGraphItem>,
    @SerializedName("leanBodyMassWeights")
    val leanBodyMassWeights: List<ApiBodyFatLeanWeightGraphItem>
) {
    /**
     * Date(Long) reads calculationTime as milliseconds since the epoch, and each mapped list keeps
     * the server's order, so an empty series stays empty.
     */
    fun toBodyFatGraphs() =
        BodyFatGraphs(
            bodyFatPercentages.map { item -> BodyFatPercentageGraphItem(item.percentage, Date(item.calculationTime)) },
            bodyFatWeights.map { item -> BodyFatWeightGraphItem(item.weight, Date(item.calculationTime)) },
            leanBodyMassWeights.map { item -> BodyFatLeanWeightGraphItem(item.leanBodyMassWeight, Date(item.calculationTime)) }
        )
}
