package com.ralrotia.smartfitness.ui.measurements.history

import com.ralrotia.smartfitness.model.measurements.Measurement
import java.util.Date

/**
 * Row model for the measurement history list, pairing a Measurement with its id and date.
 */
data class MeasurementHistoryListItem(
    val id: Int,
    val date: Date,
    val measurement: Measurement,
    var drawTitle: Boolean = false,
    var checked: Boolean = false
)
