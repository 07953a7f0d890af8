/*
 * Reports a failed create-notifications call as a null list plus the throwable's message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem

internal class CreateNotificationsErrorHandler(val completionListener: ApiManager.ResultCompletionListener<List<WeightNotificationItem>>) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // If throwable is null, the listener gets null for both the result and the message.
        WeightTrackerManager.runCompletionHandler(completionListener, null, throwable?.localizedMessage)
    }
}
