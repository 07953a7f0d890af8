// Stand-in for MPAndroidChart's IFillFormatter (com.github.mikephil.charting.formatter), written
// from this app's callers: the library is not served here.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet

/** Gives the y value down to which the area under a filled line is painted. */
fun interface IFillFormatter {
    fun getFillLinePosition(dataSet: LineDataSet, chart: LineChart): Float
}
