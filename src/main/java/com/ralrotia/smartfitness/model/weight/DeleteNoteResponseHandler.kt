/*
 * Handles a delete-note response. When parseError returns null, success is reported to the
 * listener as a null message and WeightTrackerManager.cache is then emptied. When there is an
 * error message, it is passed on and the cache is kept.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import retrofit2.Response

internal class DeleteNoteResponseHandler(private val completionListener: ApiManager.CompletionListener) :
    (Response<Void>) -> Unit {
    override fun invoke(response: Response<Void>) {
        val errorHandler = ApiManager.ErrorHandler(response)
        val errorMessage = errorHandler.parseError()

        if (errorMessage == null) {
            // Casting null to String? gives this argument the same type as the message passed in
            // the error branch.
            WeightTrackerManager.runCompletionHandler(completionListener, null as String?)
            WeightTrackerManager.cache.clear()
        } else {
            WeightTrackerManager.runCompletionHandler(completionListener, errorMessage)
        }
    }
}
