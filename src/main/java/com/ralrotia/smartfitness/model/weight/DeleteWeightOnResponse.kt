/*
 * Success handler for a weight deletion: if ApiManager.ErrorHandler finds no error, it updates the
 * shared weights list, tells the listener with no error, then clears the shared cache; otherwise
 * it only passes the error to the listener.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.cache
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.weights
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.weightTracker.WeightItem

import retrofit2.Response

internal class DeleteWeightOnResponse(
        private val weight: WeightItem,
        private val completionListener: ApiManager.CompletionListener?) : (Response<Void>) -> Unit {

    override fun invoke(response: Response<Void>) {
        val error = ApiManager.ErrorHandler(response).parseError()
        if (error == null) {
            // minus removes only the first element equal to weight, and the rest is re-sorted
            // newest first; if weights holds no value, null is posted.
            weights.postValue(weights.value
                    ?.minus(weight)
                    ?.sortedWith(
                            DeleteWeightDateComparator<WeightItem>()))
            runCompletionHandler(completionListener, null)

            // clear cache
            cache.clear()
            Unit
        } else {
            runCompletionHandler(completionListener, error)
        }
    }

}
