/*
 * Wraps Retrofit calls so that handlers run on the main thread, error text is pulled from
 * responses, and failed requests are retried. A request sent through enqueueWithRetry gets a
 * RetryableCallback. After each failure it re-enqueues a clone of the call until the limit is
 * reached. It then reports the final failure and, for connectivity or timeout errors, parks itself
 * in a shared list. An observer registered at construction replays every parked callback when the
 * app's network state goes from NotConnected to Connected, then empties the list.
 */
package com.ralrotia.smartfitness.network

import android.net.NetworkInfo
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.network.interceptor.NoConnectivityException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.response.common.ApiResponse
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class ApiManager {

    companion object {
        /**
         * Counts retries, not total attempts: with 3, a request that keeps failing is sent four
         * times before onFinalFailure runs.
         */
        val MAX_RETRY_ATTEMPTS = 3
    }

    sealed class NetworkState {
        object NotConnected : NetworkState()
        data class Connected(val networkInfo: NetworkInfo?) : NetworkState()
    }

    protected val retrofit get() = RetrofitProvider.retrofit
    /**
     * Holds the last state the observer saw, so each new value can be compared with it to detect
     * the NotConnected-to-Connected transition.
     */
    private var networkState = App.instance.networkState.value
    /**
     * Filled by RetryableCallback.onFailure and drained by the observer in init.
     */
    private val failedRequestsWithRetry = arrayListOf<RetryableCallback<*>>()

    init {
        // LiveData.observeForever must be called on the main thread, hence the Main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            App.instance.networkState.observeForever { status ->
                if (networkState is NetworkState.NotConnected && status is NetworkState.Connected) {
                    for (handler in failedRequestsWithRetry) {
                        // repeatCall resets the attempt counter, so each replayed request gets a
                        // full set of retries again.
                        handler.repeatCall()
                    }

                    failedRequestsWithRetry.clear()
                }

                networkState = status
            }
        }
    }

//Completion Listener implementation

    interface CompletionListener {
        fun onCompleted(error: String?)
    }

    interface ResultCompletionListener<T> {
        fun onCompleted(result: T?, error: String?)
    }

    fun runCompletionHandler(completionListener: CompletionListener?, resourceId: Int) {
        runCompletionHandler(completionListener, Helper.string(App.instance, resourceId))
    }

    fun runCompletionHandler(completionListener: CompletionListener?, exception: Exception) {
        runCompletionHandler(completionListener, exception.localizedMessage)
    }

    fun runCompletionHandler(completionListener: CompletionListener?, throwable: Throwable) {
        runCompletionHandler(completionListener, throwable.localizedMessage)
    }

    fun runCompletionHandler(completionListener: CompletionListener?, errorMessage: String? = null) {
        // Launched on MainScope so the listener runs on the main thread whichever thread reported
        // the result.
        MainScope().launch { completionListener?.onCompleted(errorMessage) }
    }

    fun <T> runCompletionHandler(
        completionListener: ResultCompletionListener<T>?,
        successResult: T? = null,
        errorMessage: String? = null
    ) {
        MainScope().launch { completionListener?.onCompleted(successResult, errorMessage) }
    }

//ErrorHandler implementation

    class ErrorHandler<T>(val response: Response<T>) {
        fun parseError(): String? {
            return try {
                // Checked in order: error body, then missing body, then ApiResponse body. An error
                // body {"message":"","code":401} yields "401".
                var error = when {
                    response.errorBody() != null -> {
                        val json = JSONObject(response.errorBody()!!.string())
                        with(json.getString("message")) {
                            ifEmpty { json.getLong("code").toString() }
                        }
                    }
                    response.body() == null -> {
                        // A body-less response gives its HTTP message only when the call failed
                        // and the message is non-empty, so a successful 204 yields null.
                        response.message().takeUnless { response.isSuccessful || it.isNullOrEmpty() }
                    }
                    response.body() is ApiResponse -> {
                        val body = response.body() as ApiResponse
                        body.error
                    }
                    else -> null
                }

                // Trimming and the blank check mean callers get either a non-empty message or
                // null.
                error = error?.trim().orEmpty()
                if (!error.isBlank()) error else null
            } catch (e: Exception) {
                e.printStackTrace()
                e.localizedMessage
            }
        }
    }

//Handling network restore callback

    abstract inner class RetryableCallback<T>(
        val call: Call<T>
    ) : Callback<T> {

        private var attempts = 0

        override fun onResponse(call: Call<T>, response: Response<T>) {
            onFinalResponse(call, response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // attempts 0, 1 and 2 each retry; the fourth failure, with attempts at 3, takes the
            // final branch.
            if (attempts < MAX_RETRY_ATTEMPTS) {
                retryCall()
            } else {
                // Only connectivity and timeout failures are parked for replay on reconnect; every
                // failure is reported through onFinalFailure.
                if (t is NoConnectivityException || t is SocketTimeoutException) {
                    // Keeping the callback lets repeatCall clone its call again later.
                    failedRequestsWithRetry.add(this)
                }
                onFinalFailure(call, t)
            }
        }

        fun repeatCall() {
            GlobalScope.launch {
                delay(1000)
                // A Retrofit Call runs only once, so a clone is enqueued with this same callback,
                // which keeps its counter.
                call.clone().enqueue(this@RetryableCallback)
            }

            call.cancel()

            attempts = 0
        }

        private fun retryCall() {
            GlobalScope.launch {
                delay(500)
                call.clone().enqueue(this@RetryableCallback)
            }

            call.cancel()

            attempts++
        }

        abstract fun onFinalResponse(call: Call<T>, response: Response<T>)
        abstract fun onFinalFailure(call: Call<T>, t: Throwable)
    }

//Enqueuing Calls

    @JvmName("enqueueCall")
    fun <T> Call<T>.enqueue(requestTag: String, callback: CallBackKt<T>.() -> Unit) = enqueue(this, requestTag, callback)

    /**
     * The builder block sets the handlers on a fresh CallBackKt before the request is enqueued.
     */
    fun <T> enqueue(request: Call<T>, requestTag: String,callback: CallBackKt<T>.() -> Unit) {
        val callBackKt = CallBackKt<T>()
        callback.invoke(callBackKt)

        request.enqueue(callBackKt)
    }

    fun <T> enqueueWithRetry(call: Call<T>, requestTag: String, callback: CallBackKt<T>.() -> Unit) {
        val callBackKt = CallBackKt<T>()
        callback.invoke(callBackKt)

        // Retries clone the original call inside RetryableCallback, so CallBackKt sees only the
        // final response or failure.
        call.enqueue(object : RetryableCallback<T>(call) {
            override fun onFinalResponse(call: Call<T>, response: Response<T>) {
                callBackKt.onResponse(call,response)

            }

            override fun onFinalFailure(call: Call<T>, t: Throwable) {
                callBackKt.onFailure(call,t)
            }
        })
    }
}
