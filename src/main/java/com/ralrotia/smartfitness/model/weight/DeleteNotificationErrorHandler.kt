/*
 * Reports a failed delete-notification call as the throwable's message. A null throwable sends
 * null, the same value the success path sends.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager

internal class DeleteNotificationErrorHandler(private val completionListener: ApiManager.CompletionListener) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        WeightTrackerManager.runCompletionHandler(completionListener, throwable?.localizedMessage)
    }
}
