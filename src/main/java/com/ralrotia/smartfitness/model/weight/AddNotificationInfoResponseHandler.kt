/*
 * Reports a received WeightNotificationInfoDto response to the listener. When parseError finds no
 * error, the body is passed on as the result; otherwise only the error message is passed.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto
import retrofit2.Response

internal class AddNotificationInfoResponseHandler(val completionListener: ApiManager.ResultCompletionListener<WeightNotificationInfoDto>) :
    (Response<WeightNotificationInfoDto>) -> Unit {
    override fun invoke(response: Response<WeightNotificationInfoDto>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        // A null from parseError is the only success test, and the body is not checked, so a null
        // body reaches the listener as the result.
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            WeightTrackerManager.runCompletionHandler(completionListener, response.body(), null)
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, null, errorMessage)
        }
    }
}
