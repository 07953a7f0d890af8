/*
 * Failure handler for a weight deletion: forwards the throwable's localized message to the
 * listener through runCompletionHandler, and a null throwable yields a null message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.model.weight.WeightTrackerManager.runCompletionHandler
import com.ralrotia.smartfitness.network.ApiManager

internal class DeleteWeightOnFailure(
        private val completionListener: ApiManager.CompletionListener?) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        runCompletionHandler(completionListener, throwable?.localizedMessage)
    }

}
