/*
 * Fetches weight tracker statistics for one time period and reports them to the listener. The
 * period string goes to the API unchanged and also tags the cached copy, so each cached entry
 * records which period it came from. Errors from the response or from any exception reach the
 * listener as a message and leave the cache untouched.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.extensions.addDistinctInstance
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.api
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.cache
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics
import com.ralrotia.smartfitness.network.response.weight.statistics.ApiWeightTrackerStatisticsCache

internal suspend fun fetchWeightTrackerStatistics(
        timePeriod: String,
        completionListener: ApiManager.ResultCompletionListener<ApiWeightTrackerStatistics>?
) {
    try {
        val response = api.getWeightTrackerStatistics(timePeriod)
        val error = ErrorHandler(response).parseError()
        if (error == null) {
            runCompletionHandler(completionListener,
                    successResult = response.body(),
                    errorMessage = null)

            // on reponse success, add data to cache
            response.body()?.let { trackerStatistics ->
                cache.addDistinctInstance(instance = ApiWeightTrackerStatisticsCache(
                        period = timePeriod,
                        statistics = trackerStatistics))
            }
        } else {
            runCompletionHandler(completionListener,
                    successResult = null,
                    errorMessage = error)
        }
    } catch (exception: Exception) {
        runCompletionHandler(completionListener,
                successResult = null,
                errorMessage = exception.localizedMessage)
    }
}
