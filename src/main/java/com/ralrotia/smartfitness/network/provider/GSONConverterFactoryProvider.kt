/*
 * Shares one Gson converter factory, created on first use.
 */
package com.ralrotia.smartfitness.network.provider

import retrofit2.converter.gson.GsonConverterFactory

object GSONConverterFactoryProvider {
    val factory: GsonConverterFactory by lazy { GsonConverterFactory.create() }
}
