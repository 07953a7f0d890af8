// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), written from this
// app's callers: the library is not served here.
package com.github.mikephil.charting.data

import android.graphics.Color

/** The data sets of a line chart and the look of their value labels. */
class LineData(vararg dataSets: LineDataSet) {

    internal val dataSets = dataSets.toList()
    internal var valueTextColor = Color.BLACK
    /** In sp. */
    internal var valueTextSize = 9f

    internal var xMin = 0f
    internal var xMax = 0f
    internal var yMin = 0f
    internal var yMax = 0f

    val dataSetCount: Int
        get() = dataSets.size

    init {
        notifyDataChanged()
    }

    fun getDataSetByIndex(index: Int): LineDataSet? = dataSets.getOrNull(index)

    fun setValueTextColor(color: Int) {
        valueTextColor = color
    }

    fun setValueTextSize(size: Float) {
        valueTextSize = size
    }

    /** Recomputes the bounds over every data set that has values. */
    fun notifyDataChanged() {
        val filled = dataSets.filter { it.values.isNotEmpty() }
        // With no data set holding values, every bound is 0 here. MPAndroidChart leaves the bounds
        // at the extreme float values.
        xMin = filled.minOfOrNull { it.xMin } ?: 0f
        xMax = filled.maxOfOrNull { it.xMax } ?: 0f
        yMin = filled.minOfOrNull { it.yMin } ?: 0f
        yMax = filled.maxOfOrNull { it.yMax } ?: 0f
    }
}
