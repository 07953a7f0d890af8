/*
 * Adapts Retrofit's Callback to two optional lambdas set in a builder block, dropping the Call
 * argument. An unset handler makes that outcome a no-op.
 */
package com.ralrotia.smartfitness.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallBackKt<T>(
    var onResponse: ((response: Response<T>) -> Unit)? = null,
    var onFailure: ((t: Throwable) -> Unit)? = null
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResponse?.invoke(response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure?.invoke(t)
    }

    /**
     * JvmName avoids a JVM signature clash with the property's generated setter.
     */
    @JvmName("setOnResponseHandler")
    fun setOnResponse(handler: (response: Response<T>) -> Unit) { onResponse = handler }

    @JvmName("setOnFailureHandler")
    fun setOnFailure(handler: (t: Throwable) -> Unit) { onFailure = handler }

}
