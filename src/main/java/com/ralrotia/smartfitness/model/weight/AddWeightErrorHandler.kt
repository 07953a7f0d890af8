/*
 * Forwards a failed add-weight call to the listener as a null result with the throwable's message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem

internal class AddWeightErrorHandler(val completionListener: ApiManager.ResultCompletionListener<ApiWeightHistoryItem>) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // If throwable is null, the error message is null too.
        WeightTrackerManager.runCompletionHandler(completionListener, null, throwable?.localizedMessage)
    }
}
