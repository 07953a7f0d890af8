/*
 * Wires a CallBackKt for a delete-notification request that has no response body, so that both
 * outcomes reach a CompletionListener as an optional error message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt

internal class DeleteNotificationCallBack(private val completionListener: ApiManager.CompletionListener) :
    (CallBackKt<Void>) -> Unit {
    override fun invoke(callBack: CallBackKt<Void>) {
        callBack.onResponse = DeleteNotificationResponseHandler(completionListener)
        callBack.onFailure = DeleteNotificationErrorHandler(completionListener)
    }
}
