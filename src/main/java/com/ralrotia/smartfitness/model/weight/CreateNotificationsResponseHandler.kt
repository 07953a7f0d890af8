/*
 * Passes a received list of WeightNotificationItem to the listener when parseError finds no error.
 * Otherwise it passes null and the error message. The cache is not touched here.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem
import retrofit2.Response

internal class CreateNotificationsResponseHandler(val completionListener: ApiManager.ResultCompletionListener<List<WeightNotificationItem>>) :
    (Response<List<WeightNotificationItem>>) -> Unit {
    override fun invoke(response: Response<List<WeightNotificationItem>>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            // The body is forwarded without checks, so a null or empty list reaches the listener
            // unchanged.
            WeightTrackerManager.runCompletionHandler(completionListener, response.body(), null)
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, null, errorMessage)
        }
    }
}
