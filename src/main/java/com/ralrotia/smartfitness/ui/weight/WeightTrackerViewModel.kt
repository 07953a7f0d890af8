/*
 * Loads weight statistics for a period and exposes the outcome in weightsData as a Resource
 * success or error.
 */
package com.ralrotia.smartfitness.ui.weight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics

class WeightTrackerViewModel : ViewModel() {

    enum class WeightTimePeriod {
        ALL, YEARLY, BI_YEARLY, MONTHLY, BI_MONTHLY
    }

    var weightsData = MutableLiveData<Resource<ApiWeightTrackerStatistics>>()

    fun getWeightStatistics(timePeriod: String) {
        WeightTrackerManager.getWeightTrackerStatistics(timePeriod, object :
            ApiManager.ResultCompletionListener<ApiWeightTrackerStatistics> {
            override fun onCompleted(result: ApiWeightTrackerStatistics?, error: String?) {
                // An error string wins over any result and is wrapped in an Exception. Setting
                // value directly requires this callback to run on the main thread.
                if (error != null) {
                    weightsData.value = Resource.Error(Exception(error))
                    return
                }

                // A null result with no error leaves weightsData unchanged.
                result?.let {
                    weightsData.value = Resource.Success(it)
                }
            }
        })
    }
}
