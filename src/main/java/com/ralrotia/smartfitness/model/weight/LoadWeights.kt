/*
 * Reloads the full weight history from the API into the shared weights list, newest first, then
 * tells the listener. A single runCompletionHandler call reports both outcomes, and a null message
 * means success.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.api
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.weights
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ApiManager.ErrorHandler
import com.ralrotia.smartfitness.weightTracker.WeightItem

internal suspend fun loadWeights(completionListener: ApiManager.CompletionListener?) {
    try {
        val response = api.getWeightHistory()
        val error = ErrorHandler(response).parseError()

        if (error == null) {
            val historyItems = ArrayList<WeightItem>()
            // Entries whose toWeightHistoryItem returns null are skipped, so 5 items with 2
            // unmappable ones post 3. A null body throws here and is reported by the catch.
            response.body()!!.forEach { apiHistoryItem ->
                apiHistoryItem.toWeightHistoryItem()?.let { historyItems.add(it) }
            }

            weights.postValue(historyItems
                    .sortedWith(
                            LoadWeightsDateComparator<WeightItem>()))
        }

        runCompletionHandler(completionListener, error)
    } catch (exception: Exception) {
        runCompletionHandler(completionListener, exception.localizedMessage)
    }
}
