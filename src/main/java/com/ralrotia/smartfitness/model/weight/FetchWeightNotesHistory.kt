/*
 * Fetches the weight note history and hands it to the listener: the body on a response without a
 * parsed error, otherwise the parsed error or the exception's localized message. Nothing is cached
 * or stored in shared state.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.api
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler

internal suspend fun fetchWeightNotesHistory(completionListener: ApiManager.ResultCompletionListener<List<WeightNoteItem>>?) {
    try {
        val response = api.getWeightNoteHistory()

        val error = ErrorHandler(response).parseError()
        if (error == null) {
            // A null body is reported as success with a null result.
            runCompletionHandler(completionListener, successResult = response.body(), errorMessage = null)
        } else {
            runCompletionHandler(completionListener, successResult = null, errorMessage = error)
        }
    } catch (exception: Exception) {
        runCompletionHandler(completionListener, successResult = null, errorMessage = exception.localizedMessage)
    }
}
