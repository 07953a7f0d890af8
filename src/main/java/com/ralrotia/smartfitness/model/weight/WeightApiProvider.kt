/*
 * Supplies WeightTrackerApi implementations: each invoke asks RetrofitProvider.retrofit to create
 * one from the interface.
 */
package com.ralrotia.smartfitness.model.weight

import com.ralrotia.smartfitness.network.provider.RetrofitProvider

internal object WeightApiProvider : () -> WeightTrackerManager.WeightTrackerApi {
    override fun invoke(): WeightTrackerManager.WeightTrackerApi {
        return RetrofitProvider.retrofit.create(
            WeightTrackerManager.WeightTrackerApi::class.java
        )
    }
}
