/*
 * Wires a CallBackKt for a request that returns an ApiWeightHistoryItem, attaching a response
 * handler that clears the shared cache on success and a failure handler.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem

internal class AddWeightCallBack(val completionListener: ApiManager.ResultCompletionListener<ApiWeightHistoryItem>) :
    (CallBackKt<ApiWeightHistoryItem>) -> Unit {
    override fun invoke(callBack: CallBackKt<ApiWeightHistoryItem>) {
        // Assigning replaces any handlers callBack already had.
        callBack.onResponse = AddWeightResponseHandler(completionListener)
        callBack.onFailure = AddWeightErrorHandler(completionListener)
    }
}
