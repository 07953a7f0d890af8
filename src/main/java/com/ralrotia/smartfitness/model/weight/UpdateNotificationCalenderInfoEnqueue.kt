/*
 * Attaches response and failure handlers to a callback that updates notification calendar info. A
 * parsed server error takes priority over the body; otherwise the body, which may be null, goes to
 * the listener with no error. Unlike the note and weight updates, this path leaves the manager's
 * cache untouched.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationCalendarInfoDto

internal class UpdateNotificationCalenderInfoEnqueue(
    private val completionListener: ApiManager.ResultCompletionListener<WeightNotificationCalendarInfoDto>
) : (CallBackKt<WeightNotificationCalendarInfoDto>) -> Unit {
    override fun invoke(enqueue: CallBackKt<WeightNotificationCalendarInfoDto>) {
        enqueue.onResponse = { response ->
            val error = ApiManager.ErrorHandler(response).parseError()
            if (error == null) {
                val notificationInfo = response.body()
                WeightTrackerManager.runCompletionHandler(completionListener, notificationInfo, null)
            } else {
                WeightTrackerManager.runCompletionHandler(completionListener, null, error)
            }
        }
        // The throwable may be null, and then the error message passed on is null too.
        enqueue.onFailure = { t ->
            WeightTrackerManager.runCompletionHandler(completionListener, null, t?.localizedMessage)
        }
    }
}
