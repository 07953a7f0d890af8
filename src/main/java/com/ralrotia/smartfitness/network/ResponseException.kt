/*
 * Wraps a failed Retrofit response as an exception whose message is worked out on first access
 * from the error body's JSON, the HTTP status text, or an ApiResponse error.
 */
package com.ralrotia.smartfitness.network

import com.ralrotia.smartfitness.network.response.common.ApiResponse
import org.json.JSONObject
import retrofit2.Response

class ResponseException(val response: Response<*>) : RuntimeException() {
    /**
     * Lazy, so the one-shot error body is read a single time and the result is cached.
     */
    override val message: String? by lazy {
        try {
            if (response.errorBody() != null) {
                response.errorBody()!!.string().takeIf { it.isNotBlank() }?.let {
                    JSONObject(it).run {
                        // An empty message falls back to the numeric code as text.
                        getString("message").takeIf { it.isNotEmpty() } ?: getLong("code")
                            .toString()
                    }
                }
            } else if (response.body() == null) {
                response.message()?.takeIf { it.isNotEmpty() }
            } else {
                when (response.body()) {
                    is ApiResponse -> {
                        (response.body() as ApiResponse).error
                    }
                    else -> null
                }
            }?.trim().takeIf { !it.isNullOrBlank() } ?: "Unknown error"
        } catch (e: Exception) {
            // Failures such as a non-JSON error body land here.
            e.printStackTrace()
            e.localizedMessage
        }
    }
}
