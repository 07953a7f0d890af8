/*
 * Loads the measurements once, when the view model is created, and publishes the first entry
 * through measurement as a ResponseData. A failed request yields ErrorResponse. Otherwise
 * SuccessResponse carries the first element of MeasurementManager.measurements, which is null when
 * that list is empty or absent.
 */
package com.ralrotia.smartfitness.ui.profile.parameterfragments.measurements

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.model.measurements.MeasurementManager
import com.ralrotia.smartfitness.network.ApiManager

class ProfileMeasurementsViewModel : ViewModel() {
    var measurement: MutableLiveData<ResponseData<Measurement>> =
        MutableLiveData()

    init {
        MeasurementManager.getMeasurements(object : ApiManager.CompletionListener {
            override fun onCompleted(
                error: String?
            ) {
                if (error != null) {
                    measurement.value = ResponseData.ErrorResponse(
                        Exception(error)
                    )
                    return
                }

                // The listener reports only an error string, so the result is read back from
                // MeasurementManager's shared measurements state after completion.
                val response =
                    (MeasurementManager.measurements.value)?.getOrNull(0)

                measurement.value =
                    ResponseData.SuccessResponse(
                        response
                    )
            }
        })
    }
}
