/*
 * Completes a create-weight-details request. When parseError finds no error, the listener gets
 * weight.copy() of the WeightDetails given at construction and the shared cache is cleared.
 * Otherwise the listener gets null and the error message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightDetails
import retrofit2.Response

internal class CreateWeightDetailsResponseHandler(
    val weight: WeightDetails,
    val completionListener: ApiManager.ResultCompletionListener<WeightDetails>
) : (Response<ApiCreateWeightDetails>) -> Unit {
    override fun invoke(response: Response<ApiCreateWeightDetails>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            // The body must be present, but the caller's weight is what gets reported back
            val result = response.body()!!
            WeightTrackerManager.runCompletionHandler(completionListener, weight.copy(), null)
            // The cache is cleared only after a successful create, and only after the listener
            // call.
            WeightTrackerManager.cache.clear()
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, null, errorMessage)
        }
    }
}
