/*
 * Turns a Measurement into the ApiMeasurement payload by converting each body measurement to
 * Double and passing the time value of the measurement's date.
 */
package com.ralrotia.smartfitness.network.request.measurements

import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.network.response.measurements.ApiMeasurement

class MeasurementRequest(val measurement: Measurement) {

    fun buildCreate(): ApiMeasurement {
        // Create sends a null id and also a null for the ninth argument, which sits between calf
        // and notes.
        return ApiMeasurement(null, measurement.neck.toDouble(),
                measurement.bust.toDouble(),
                measurement.upperArm.toDouble(),
                measurement.waist.toDouble(),
                measurement.hips.toDouble(),
                measurement.thigh.toDouble(),
                measurement.calf.toDouble(), null,
                measurement.notes,
                measurement.date.time)
    }

    fun buildUpdate(): ApiMeasurement {
        // Identical to buildCreate apart from passing the measurement's own id.
        return ApiMeasurement(measurement.id, measurement.neck.toDouble(),
                measurement.bust.toDouble(),
                measurement.upperArm.toDouble(),
                measurement.waist.toDouble(),
                measurement.hips.toDouble(),
                measurement.thigh.toDouble(),
                measurement.calf.toDouble(), null,
                measurement.notes,
                measurement.date.time)
    }
}
