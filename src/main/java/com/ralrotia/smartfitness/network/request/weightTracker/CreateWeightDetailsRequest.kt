/*
 * Converts a WeightDetails into the ApiCreateWeightDetails body, turning start and goal weights
 * into strings with toString while passing the start date, status and metric through unchanged.
 */
package com.ralrotia.smartfitness.network.request.weightTracker

import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightDetails

class CreateWeightDetailsRequest(
    val weight: WeightDetails
) {
    fun buildCreate(): ApiCreateWeightDetails {
        return ApiCreateWeightDetails(
                weight.startWeight.toString(),
                weight.startWeightDate,
                weight.goalWeight.toString(),
                weight.weightStatus,
                weight.metric
        )
    }
}
