/*
 * Handles the reply to a weight call whose body is Void. On success it removes the given item from
 * the manager's weights LiveData, sorts what remains newest date first, notifies the listener with
 * no error and clears the cache. Otherwise it passes on the parsed error or the failure message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.weightTracker.WeightItem

internal class UpdateWeightEnqueue(
    private val weight: WeightItem,
    private val completionListener: ApiManager.CompletionListener
) : (CallBackKt<Void>) -> Unit {
    override fun invoke(enqueue: CallBackKt<Void>) {
        enqueue.onResponse = { response ->
            val error = ApiManager.ErrorHandler(response).parseError()
            if (error == null) {
                // Update succeeded. Remove the weight from the local list
                WeightTrackerManager.weights.postValue(WeightTrackerManager.weights.value?.minus(weight)?.sortedByDescending { it.date })
                // minus drops only the first item equal to weight, and a null current list stays
                // null; postValue delivers to observers later on the main thread, so the listener
                // may run before they see the new list.
                WeightTrackerManager.runCompletionHandler(completionListener, null)
                WeightTrackerManager.cache.clear()
            } else {
                WeightTrackerManager.runCompletionHandler(completionListener, error)
            }
        }
        enqueue.onFailure = { t ->
            WeightTrackerManager.runCompletionHandler(completionListener, t?.localizedMessage)
        }
    }
}
