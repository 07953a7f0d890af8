/*
 * Loads overall weight statistics from the API and reports them to the listener. A parsed error or
 * a thrown exception becomes an error message for the listener, while a response without error
 * passes its body as the result and is then cached.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.extensions.addDistinctInstance
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.api
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.cache
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler
import com.ralrotia.smartfitness.network.response.weight.statistics.StatisticsResponse

internal suspend fun fetchStatistics(completionListener: ApiManager.ResultCompletionListener<StatisticsResponse>?) {
    try {
        val response = api.getStatistics()

        val error = ErrorHandler(response).parseError()
        if (error == null) {
            runCompletionHandler(completionListener, successResult = response.body(), errorMessage = null)

            // cache data
            response.body()?.let { cache.addDistinctInstance(it) }
        } else {
            runCompletionHandler(completionListener, successResult = null, errorMessage = error)
        }
    } catch (exception: Exception) {
        runCompletionHandler(completionListener, successResult = null, errorMessage = exception.localizedMessage)
    }
}
