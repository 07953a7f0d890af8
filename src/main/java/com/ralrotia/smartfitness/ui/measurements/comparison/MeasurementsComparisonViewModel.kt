/*
 * Holds the measurements for the comparison screen, always stored newest first.
 */
package com.ralrotia.smartfitness.ui.measurements.comparison

import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.model.measurements.Measurement

class MeasurementsComparisonViewModel : ViewModel() {
    var measurements: List<Measurement> = emptyList()
        set(value) {
            // Every assignment replaces the list with a sorted copy; dates 1, 3, 2 are stored as
            // 3, 2, 1.
            field = value.sortedByDescending {
                it.date
            }
        }

}
