/*
 * Wires handlers onto a network callback for a note update: on a response it parses any server
 * error, then reports either the body or the error text to the listener through the weight tracker
 * manager, and a transport failure reports the throwable's localized message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt

internal class UpdateNoteEnqueue(
    private val completionListener: ApiManager.ResultCompletionListener<WeightNoteItem>
) : (CallBackKt<WeightNoteItem>) -> Unit {
    override fun invoke(enqueue: CallBackKt<WeightNoteItem>) {
        enqueue.onResponse = { response ->
            val error = ApiManager.ErrorHandler(response).parseError()
            if (error == null) {
                WeightTrackerManager.runCompletionHandler(completionListener, response.body(), null)
                // The cache is emptied only on success, after the listener has been called.
                WeightTrackerManager.cache.clear()
            } else {
                WeightTrackerManager.runCompletionHandler(completionListener, null, error)
            }
        }
        enqueue.onFailure = { t ->
            WeightTrackerManager.runCompletionHandler(completionListener, null, t?.localizedMessage)
        }
    }
}
