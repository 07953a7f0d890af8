/*
 * Handles the result of a notification info update by setting the callback's two handlers when
 * invoked. A server error found by the error parser goes to the listener as the error string;
 * otherwise the response body is passed through as it is. A network failure reports the
 * throwable's localized message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto

internal class UpdateNotificationInfoEnqueue(
    private val completionListener: ApiManager.ResultCompletionListener<WeightNotificationInfoDto>
) : (CallBackKt<WeightNotificationInfoDto>) -> Unit {
    override fun invoke(enqueue: CallBackKt<WeightNotificationInfoDto>) {
        enqueue.onResponse = { response ->
            val error = ApiManager.ErrorHandler(response).parseError()
            if (error == null) {
                val notificationInfo = response.body()
                WeightTrackerManager.runCompletionHandler(completionListener, notificationInfo, null)
            } else {
                WeightTrackerManager.runCompletionHandler(completionListener, null, error)
            }
        }
        // Each handler passes the listener either a value or an error, never both.
        enqueue.onFailure = { t ->
            WeightTrackerManager.runCompletionHandler(completionListener, null, t?.localizedMessage)
        }
    }
}
