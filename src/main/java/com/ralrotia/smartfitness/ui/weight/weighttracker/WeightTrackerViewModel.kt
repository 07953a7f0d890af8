/*
 * Holds the weight tracker screen state as LiveData fields and fills them from a single statistics
 * request. getWeightStatistics passes the requested period to WeightTrackerManager and, in the
 * callback, either posts an error response or copies the start, current and goal weights and the
 * logs into their own fields before posting success. The screen observes weightsData for the
 * request outcome and reads the individual fields for display.
 */
package com.ralrotia.smartfitness.ui.weight.weighttracker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics
import com.ralrotia.smartfitness.network.response.weight.WeightLogsItem
import java.util.Collections
import java.util.Date

class WeightTrackerViewModel : ViewModel() {
  val date = MutableLiveData(Date())
  val goal = MutableLiveData<User.Goal>(null)
  val notes = MutableLiveData("")
  var weightsData: MutableLiveData<ResponseData<ApiWeightTrackerStatistics>> = MutableLiveData()
  val goalWeight = MutableLiveData<Float>(null)
  val startWeight = MutableLiveData<Float>(null)
  val currentWeight = MutableLiveData<Float>(null)
  /**
   * Starts as an empty list rather than null, so observers can iterate it before any data arrives.
   */
  val weightLogs: MutableLiveData<List<WeightLogsItem>> = MutableLiveData(Collections.emptyList())

  fun getWeightStatistics(timePeriod: String) {
    WeightTrackerManager.getWeightTrackerStatistics(timePeriod, object :
        ApiManager.ResultCompletionListener<ApiWeightTrackerStatistics> {
      override fun onCompleted(result: ApiWeightTrackerStatistics?, error: String?) {
        // The error is checked first: when both error and result are present, the result is
        // ignored and only the error is published.
        error?.let {
          weightsData.value = ResponseData.ErrorResponse(Exception(it))
          return
        }
        // When both error and result are null, no field changes and no response is published.
        result?.let {
          startWeight.value = it.startWeight
          currentWeight.value = it.currentWeight
          goalWeight.value = it.goalWeight
          weightLogs.value = it.weightLogs
          // Success is published last, so observers reacting to it already see the updated weight
          // and log fields.
          weightsData.value = ResponseData.SuccessResponse(it)
        }
      }
    })
  }
}
