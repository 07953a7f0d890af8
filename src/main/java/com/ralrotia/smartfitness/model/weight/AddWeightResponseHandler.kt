/*
 * Handles a received add-weight response. On success it passes the body to the listener and then
 * empties WeightTrackerManager.cache; on error it reports the message and leaves the cache as it
 * is.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem
import retrofit2.Response

internal class AddWeightResponseHandler(val completionListener: ApiManager.ResultCompletionListener<ApiWeightHistoryItem>) :
    (Response<ApiWeightHistoryItem>) -> Unit {
    override fun invoke(response: Response<ApiWeightHistoryItem>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            WeightTrackerManager.runCompletionHandler(completionListener, response.body(), null)
            // This runs only on success and only after the listener call, so an error response
            // keeps all cache entries.
            WeightTrackerManager.cache.clear()
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, null, errorMessage)
        }
    }
}
