/*
 * Wires a CallBackKt for a request that returns a WeightNotificationInfoDto, so that both its
 * response path and its failure path report to one completion listener.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto

internal class AddNotificationInfoCallBack(val completionListener: ApiManager.ResultCompletionListener<WeightNotificationInfoDto>) :
    (CallBackKt<WeightNotificationInfoDto>) -> Unit {
    override fun invoke(callBack: CallBackKt<WeightNotificationInfoDto>) {
        // Assigning here replaces any handlers already set on callBack.
        callBack.onResponse = AddNotificationInfoResponseHandler(completionListener)
        callBack.onFailure = AddNotificationInfoErrorHandler(completionListener)
    }
}
