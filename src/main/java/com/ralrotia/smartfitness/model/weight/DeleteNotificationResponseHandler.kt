/*
 * Treats a delete-notification response as a success when parseError returns null, and reports
 * that as a null message; otherwise it forwards the error message. Unlike note deletion, it never
 * clears WeightTrackerManager.cache.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import retrofit2.Response

internal class DeleteNotificationResponseHandler(private val completionListener: ApiManager.CompletionListener) :
    (Response<Void>) -> Unit {
    override fun invoke(response: Response<Void>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            WeightTrackerManager.runCompletionHandler(completionListener, null as String?)
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, errorMessage)
        }
    }
}
