/*
 * Reports a failed create-weight-details call to the listener as a null WeightDetails with the
 * throwable's message, and that message is null if throwable is null.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.weightTracker.WeightDetails

internal class CreateWeightDetailsErrorHandler(val completionListener: ApiManager.ResultCompletionListener<WeightDetails>) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        WeightTrackerManager.runCompletionHandler(completionListener, null, throwable?.localizedMessage)
    }
}
