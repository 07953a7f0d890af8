/*
 * Wires a CallBackKt for a delete-note request that has no response body. Its outcome goes to a
 * CompletionListener, which receives only an optional error message.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.CallBackKt

internal class DeleteNoteCallBack(private val completionListener: ApiManager.CompletionListener) :
    (CallBackKt<Void>) -> Unit {
    override fun invoke(callBack: CallBackKt<Void>) {
        callBack.onResponse = DeleteNoteResponseHandler(completionListener)
        callBack.onFailure = DeleteNoteErrorHandler(completionListener)
    }
}
