// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), written from
// this app's callers: the library is not served here.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Axis settings. A minimum or maximum that was never set is taken from the data when drawing.
 */
abstract class AxisBase : ComponentBase() {

    internal var hasCustomMinimum = false
    internal var hasCustomMaximum = false
    internal var drawGridLines = true
    internal var centerAxisLabels = false

    /**
     * Read before it is set, this gives 0 here, while MPAndroidChart returns the minimum it
     * computed from the data.
     */
    var axisMinimum = 0f
        set(value) {
            field = value
            hasCustomMinimum = true
        }

    var axisMaximum = 0f
        set(value) {
            field = value
            hasCustomMaximum = true
        }

    /** Smallest step between two labels. */
    var granularity = 0f

    var valueFormatter: ValueFormatter = ValueFormatter()

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setCenterAxisLabels(enabled: Boolean) {
        centerAxisLabels = enabled
    }
}
