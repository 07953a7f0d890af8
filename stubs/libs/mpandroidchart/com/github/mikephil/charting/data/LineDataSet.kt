// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), written from this
// app's callers: the library is not served here.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

/** A labelled list of entries drawn as one line, with its look. Widths and radii are in dp. */
class LineDataSet(values: List<Entry>, val label: String) {

    /**
     * The list is copied here, so later changes to the caller's list never reach the set.
     * MPAndroidChart keeps the list it is given.
     */
    var values: List<Entry> = values.toList()
        set(value) {
            field = value.toList()
            notifyDataSetChanged()
        }

    var axisDependency = YAxis.AxisDependency.LEFT
    var color = Color.rgb(140, 234, 255)
    /**
     * MPAndroidChart's default line width is 2.5 dp.
     */
    var lineWidth = 1f
    var circleRadius = 4f
    var fillAlpha = 85
    var fillColor = Color.rgb(140, 234, 255)
    var highLightColor = Color.rgb(255, 187, 115)
    var valueTypeface: Typeface? = null
    var valueFormatter: ValueFormatter? = null
    var fillFormatter: IFillFormatter? = null

    internal var circleColor = Color.rgb(140, 234, 255)
    internal var drawCircleHole = true
    internal var drawFilled = false
    internal var drawValues = true

    internal var xMin = 0f
    internal var xMax = 0f
    internal var yMin = 0f
    internal var yMax = 0f

    init {
        notifyDataSetChanged()
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircleHole(enabled: Boolean) {
        drawCircleHole = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    /** Recomputes the bounds of the values. */
    fun notifyDataSetChanged() {
        xMin = values.minOfOrNull { it.x } ?: 0f
        xMax = values.maxOfOrNull { it.x } ?: 0f
        yMin = values.minOfOrNull { it.y } ?: 0f
        yMax = values.maxOfOrNull { it.y } ?: 0f
    }
}
