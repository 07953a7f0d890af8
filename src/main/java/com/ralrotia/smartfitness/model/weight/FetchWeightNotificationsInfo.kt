/*
 * Fetches weight notification info and passes either the body or the parsed error to the listener.
 * There is no try block, so an exception from the API call or from error parsing is not reported
 * to the listener and reaches the caller instead.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.api
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationResponse

internal suspend fun fetchWeightNotificationsInfo(completionListener: ApiManager.ResultCompletionListener<WeightNotificationResponse>?) {
    val response = api.getWeightNotificationInfo()
    val error = ErrorHandler(response).parseError()
    if (error == null) {
        runCompletionHandler(completionListener, successResult = response.body(), errorMessage = null)
    } else {
        runCompletionHandler(completionListener, successResult = null, errorMessage = error)
    }
}
