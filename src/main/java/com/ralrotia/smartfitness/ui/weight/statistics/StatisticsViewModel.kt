/*
 * Loads weight statistics once, when the ViewModel is created, and publishes the result as a
 * ResponseData in weightStatisticsData for the fragment to observe.
 */
package com.ralrotia.smartfitness.ui.weight.statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.statistics.StatisticsResponse

class StatisticsViewModel : ViewModel() {

    var weightStatisticsData = MutableLiveData<ResponseData<StatisticsResponse>>()

    init {
        getStatistics()
    }

    fun getStatistics() {
        WeightTrackerManager.getStatistics(object : ApiManager.ResultCompletionListener<StatisticsResponse> {
            override fun onCompleted(result: StatisticsResponse?, error: String?) {
                // A non-null error wins over any result; otherwise a SuccessResponse is built even
                // when result is null. Assigning value needs the main thread, so the listener must
                // be called there.
                if (error != null) {
                    weightStatisticsData.value = ResponseData.ErrorResponse(Exception(error))
                } else {
                    weightStatisticsData.value = ResponseData.SuccessResponse(result)
                }
            }
        })
    }
}
