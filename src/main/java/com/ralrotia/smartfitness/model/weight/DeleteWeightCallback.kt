/*
 * Configures a CallBackKt<Void> for a weight deletion: invoking it assigns the success handler,
 * which gets the deleted weight and the listener, and the failure handler, which gets only the
 * listener.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.weightTracker.WeightItem

internal class DeleteWeightCallback(
        private val weight: WeightItem,
        private val completionListener: ApiManager.CompletionListener
) : (CallBackKt<Void>) -> Unit {
    override fun invoke(callBack: CallBackKt<Void>) {
        callBack.onResponse = DeleteWeightOnResponse(
            weight = weight,
            completionListener = completionListener)

        callBack.onFailure = DeleteWeightOnFailure(
            completionListener = completionListener)
        
    }
}
