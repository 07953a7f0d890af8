/*
 * Turns a failed add-notification-info call into a listener call with a null result and the
 * throwable's message as the error.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto

internal class AddNotificationInfoErrorHandler(val completionListener: ApiManager.ResultCompletionListener<WeightNotificationInfoDto>) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // If throwable is null, the listener gets null for both the result and the message.
        WeightTrackerManager.runCompletionHandler(completionListener, null, throwable?.localizedMessage)
    }
}
