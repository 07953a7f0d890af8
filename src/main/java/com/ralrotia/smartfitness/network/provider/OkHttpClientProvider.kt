/*
 * Builds one shared OkHttp client with two-minute connect, write and read timeouts, running the
 * auth and language interceptor before a body-level logger.
 */
package com.ralrotia.smartfitness.network.provider

import com.ralrotia.smartfitness.network.interceptor.DefaultResponseInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object OkHttpClientProvider {
    private const val TIMEOUT = 2L

    internal val defaultInterceptor: DefaultResponseInterceptor by lazy {
        DefaultResponseInterceptor()
    }

    /**
     * Each access builds a new logger, and Authorization is redacted so tokens stay out of logs.
     */
    internal val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader(DefaultResponseInterceptor.AUTHORIZATION_HEADER)
            return logging
        }

    /**
     * The logger is added second, so it sees the headers that the default interceptor added.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.MINUTES)
            .writeTimeout(TIMEOUT, TimeUnit.MINUTES)
            .readTimeout(TIMEOUT, TimeUnit.MINUTES)
            .addInterceptor(defaultInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }
}
