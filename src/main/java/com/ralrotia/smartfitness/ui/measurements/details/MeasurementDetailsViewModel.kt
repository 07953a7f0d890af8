/*
 * Holds one Measurement in MutableLiveData, so observers are told whenever it is set. It starts
 * with no value until something posts one.
 */
package com.ralrotia.smartfitness.ui.measurements.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.model.measurements.Measurement

class MeasurementDetailsViewModel : ViewModel() {

    val measurement = MutableLiveData<Measurement>()

}
