package com.ralrotia.smartfitness.network.response.measurements

import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.network.response.common.ApiResponse
import java.util.Date

/**
 * Measurement in JSON from server response
 */
data class ApiMeasurement(
        val id: Int? = null,
        val neck: Double? = null,
        val bust: Double? = null,
        val upperArm: Double? = null,
        val waist: Double? = null,
        val hips: Double? = null,
        val thigh: Double? = null,
        val calf: Double? = null,
        val isGainWeight: Boolean? = null,
        val notes: String = "",
        val timestamp: Long? = null
) : ApiResponse() {

    /**
     * Map measurement feedback to local entity
     *
     * @return New measurement dto entity
     */
    fun toMeasurement(): Measurement? { return Measurement(
            id = id ?: return null,
            date = Date(timestamp ?: return null),
            notes = notes,
            neck = neck?.toInt() ?: 0,
            bust = bust?.toInt() ?: 0,
            upperArm = upperArm?.toInt() ?: 0,
            waist = waist?.toInt() ?: 0,
            hips = hips?.toInt() ?: 0,
            thigh = thigh?.toInt() ?: 0,
            calf = calf?.toInt() ?: 0
    ) }

}
