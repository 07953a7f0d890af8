/*
 * Holds the form state for setting a weight goal and sends it to WeightTrackerManager, reporting
 * the outcome through the weight LiveData as a ResponseData. setGoalApi creates the goal and
 * updateGoals updates it. Both build the same WeightDetails from the current LiveData values, with
 * status GAIN, 0.0f and "KG" fixed, and differ only in which manager call they make.
 */
package com.ralrotia.smartfitness.ui.weight.addtarget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.extensions.formattedDateString
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.weightTracker.WeightDetails
import java.util.Date

class AddTargetViewModel : ViewModel() {

    /**
     * Both weights start as null and stay null until a value is assigned to them.
     */
    val targetWeight = MutableLiveData<Double?>(null)
    val startWeight = MutableLiveData<Double?>(null)
    /**
     * The date starts at the moment the ViewModel is created, not at the moment the goal is sent.
     */
    val date = MutableLiveData(Date())

    /**
     * Observers get one ErrorResponse or SuccessResponse for each completed create or update call.
     */
    var weight: MutableLiveData<ResponseData<WeightDetails>> = MutableLiveData()

    fun setGoalApi() {
        // Unset values pass through as null instead of failing. For example, a startWeight of 72.5
        // becomes 72.5f, and an empty targetWeight is sent as null.
        val weightDetails = WeightDetails(
            startWeight.value?.toFloat(),
            date.value?.formattedDateString(),
            targetWeight.value?.toFloat(),
            WeightStatus.GAIN.name,
            0.0f,
            "KG"
        )
        WeightTrackerManager.createWeightDetails(
            weightDetails,
            object : ApiManager.ResultCompletionListener<WeightDetails> {
                override fun onCompleted(result: WeightDetails?, error: String?) {
                    // A non-null error takes precedence over the result, and the early return
                    // keeps a success from being posted after the error.
                    if (error != null) {
                        weight.value = ResponseData.ErrorResponse(Exception(error))
                        return
                    }
                    // The result can be null here, and a null result is still wrapped as a
                    // success.
                    weight.value = ResponseData.SuccessResponse(result)
                }
            })
    }

    fun updateGoals() {
        val weightDetails = WeightDetails(
            startWeight.value?.toFloat(),
            date.value?.formattedDateString(),
            targetWeight.value?.toFloat(),
            WeightStatus.GAIN.name,
            0.0f,
            "KG"
        )
        WeightTrackerManager.updateWeightDetails(
            weightDetails,
            object : ApiManager.ResultCompletionListener<WeightDetails> {
                override fun onCompleted(result: WeightDetails?, error: String?) {
                    if (error != null) {
                        weight.value = ResponseData.ErrorResponse(Exception(error))
                        return
                    }
                    weight.value = ResponseData.SuccessResponse(result)
                }
            })
    }

    /**
     * Only GAIN is referenced in this file.
     */
    enum class WeightStatus {
        GAIN,
        MAINTAIN,
        LOSE
    }

}
