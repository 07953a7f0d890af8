/*
 * Supplies an empty MutableLiveData of weight items and starts WeightTrackerManager.loadWeights as
 * a side effect before returning it.
 */
package com.ralrotia.smartfitness.model.weight

import androidx.lifecycle.MutableLiveData

import com.ralrotia.smartfitness.weightTracker.WeightItem

internal object WeightsInitializer : () -> MutableLiveData<List<WeightItem>> {
    override fun invoke(): MutableLiveData<List<WeightItem>> {
        val livedata = MutableLiveData<List<WeightItem>>()

        WeightTrackerManager.loadWeights()

        return livedata
    }
}
