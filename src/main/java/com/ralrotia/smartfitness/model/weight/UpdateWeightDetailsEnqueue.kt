/*
 * Completes a weight details update by installing handlers when invoked. On an error-free response
 * the listener gets a copy of the locally held weight details rather than an object built from the
 * server reply, and the manager's cache is cleared afterwards. Parsed errors and transport
 * failures reach the listener as strings.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightDetails

internal class UpdateWeightDetailsEnqueue(
    private val weight: WeightDetails,
    private val completionListener: ApiManager.ResultCompletionListener<WeightDetails>
) : (CallBackKt<ApiCreateWeightDetails>) -> Unit {
    override fun invoke(enqueue: CallBackKt<ApiCreateWeightDetails>) {
        enqueue.onResponse = { response ->
            val error = ApiManager.ErrorHandler(response).parseError()
            if (error == null) {
                val result = response.body()!!
                // copy() with no arguments yields a new data class instance with the same fields,
                // so the listener never receives the object held by this handler.
                val newWeight = weight.copy()
                WeightTrackerManager.runCompletionHandler(completionListener, newWeight, null)
                WeightTrackerManager.cache.clear()
            } else {
                WeightTrackerManager.runCompletionHandler(completionListener, null, error)
            }
        }
        enqueue.onFailure = { t ->
            WeightTrackerManager.runCompletionHandler(completionListener, null, t?.localizedMessage)
        }
    }
}
