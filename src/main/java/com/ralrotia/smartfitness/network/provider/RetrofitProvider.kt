package com.ralrotia.smartfitness.network.provider

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitProvider {
    /** System property naming the API address (ending in "/"); tests and the start command point it at the stand-in. */
    const val API_URL_PROPERTY = "smartfitness.api.url"

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(API_URL_PROPERTY, "https://api.workout-host.example/"))
            .client(OkHttpClientProvider.okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GSONConverterFactoryProvider.factory)
            .build()
    }

    /**
     * Builds a new Retrofit per call. Scalars go first, as Gson would claim every type: plain
     * strings and primitives are read as text, everything else as JSON.
     */
    fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClientProvider.okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GSONConverterFactoryProvider.factory)
        .build()
}
