/*
 * Maps WeightDetails onto the ApiCreateWeightDetails payload sent to the weight tracker. Both
 * weight values are converted to strings, while the date, status and metric fields are copied
 * unchanged.
 */
package com.ralrotia.smartfitness.network.request.weight

import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightDetails

/**
 * Data structure to interact with weight tracker details endpoint
 */
class UpdateWeightDetailsRequest(val weight: WeightDetails) {


    /**
     * Generates create request
     */
    fun buildCreate(): ApiCreateWeightDetails {
        // The weights are sent as text from toString. For example, a start weight of 72.5 becomes
        // "72.5".
        return ApiCreateWeightDetails(
            startWeight = weight.startWeight.toString(),
            startWeightDate = weight.startWeightDate,
            goalWeight = weight.goalWeight.toString(),
            weightStatus = weight.weightStatus,
            metric = weight.metric
        )
    }

}
