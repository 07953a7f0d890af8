/*
 * Wires a CallBackKt for a create-weight-details request. It hands the caller's WeightDetails to
 * the response handler, so a success can be reported with that object instead of the server's
 * ApiCreateWeightDetails.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightDetails

internal class CreateWeightDetailsCallBack(
    val weight: WeightDetails,
    val completionListener: ApiManager.ResultCompletionListener<WeightDetails>
) : (CallBackKt<ApiCreateWeightDetails>) -> Unit {
    override fun invoke(callBack: CallBackKt<ApiCreateWeightDetails>) {
        // The failure handler takes no weight because it only reports an error.
        callBack.onResponse = CreateWeightDetailsResponseHandler(weight, completionListener)
        callBack.onFailure = CreateWeightDetailsErrorHandler(completionListener)
    }
}
