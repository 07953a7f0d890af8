/*
 * Wires a CallBackKt for a request that returns a list of WeightNotificationItem, so that either
 * the list or the failure reaches a single completion listener.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem

internal class CreateNotificationsCallBack(val completionListener: ApiManager.ResultCompletionListener<List<WeightNotificationItem>>) :
    (CallBackKt<List<WeightNotificationItem>>) -> Unit {
    override fun invoke(callBack: CallBackKt<List<WeightNotificationItem>>) {
        // Assigning replaces any handlers already set on callBack.
        callBack.onResponse = CreateNotificationsResponseHandler(completionListener)
        callBack.onFailure = CreateNotificationsErrorHandler(completionListener)
    }
}
