// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), written from this
// app's callers: the library is not served here.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.ceil
import kotlin.math.max

/**
 * Draws the data sets of its [data] as lines over an x axis and a left (and optional right) y
 * axis, with the labels of the data sets as a legend under it. A chart without data sets draws
 * only its axes. Extra offsets are in dp.
 */
class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The description is never drawn here, while MPAndroidChart draws its text in the lower right
     * corner of the chart while the description is enabled.
     */
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val legend = Legend()

    /** The shown data; an empty [LineData] until data is set. */
    var data: LineData = LineData()
        set(value) {
            // In MPAndroidChart the data is null until it is set, and a chart without data shows a
            // no-data text. Here an empty LineData is in place from the start, and such a chart
            // draws only its axes.
            field = value
            notifyDataSetChanged()
        }

    var isDragEnabled = true

    @set:JvmName("setExtraBottomOffsetValue")
    var extraBottomOffset = 0f

    private var touchEnabled = true
    private var scaleEnabled = true
    private var pinchZoom = false
    private var drawGridBackground = false
    private var extraLeftOffset = 0f
    private var extraTopOffset = 0f
    private var extraRightOffset = 0f

    /** Share of the x range drawn so far by [animateX], 1 when not animating. */
    private var phaseX = 1f

    private val density = resources.displayMetrics.density
    private val scaledDensity = resources.displayMetrics.scaledDensity
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 10f * scaledDensity
    }
    private val gridPaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val legendPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The touch, scale, pinch-zoom and drag settings are only stored here, and no touch is
     * handled. MPAndroidChart pans, zooms and highlights values on touch.
     */
    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraLeftOffset = left
        extraTopOffset = top
        extraRightOffset = right
        extraBottomOffset = bottom
    }

    fun setExtraBottomOffset(offset: Float) {
        extraBottomOffset = offset
    }

    /** Recomputes the bounds of the data after its values changed. */
    fun notifyDataSetChanged() {
        data.notifyDataChanged()
    }

    /** Draws the lines from left to right over [durationMillis]. */
    fun animateX(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener {
                phaseX = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val xMin = if (xAxis.hasCustomMinimum) xAxis.axisMinimum else data.xMin
        var xMax = if (xAxis.hasCustomMaximum) xAxis.axisMaximum else data.xMax
        if (xMax <= xMin) xMax = xMin + 1f

        val labelHeight = axisPaint.fontSpacing
        val legendTextSize = if (legend.textSize > 0f) legend.textSize else 11f * scaledDensity
        legendPaint.textSize = legendTextSize
        val legendSets = data.dataSets.filter { it.label.isNotEmpty() }
        val legendHeight = if (legend.isEnabled && legendSets.isNotEmpty()) legendPaint.fontSpacing * 1.5f else 0f

        val content = RectF(
            paddingLeft + extraLeftOffset * density + yLabelWidth(axisLeft),
            paddingTop + extraTopOffset * density + labelHeight,
            // Without a right axis, room is left for half of the last x label
            width - paddingRight - extraRightOffset * density -
                (if (axisRight.isEnabled) yLabelWidth(axisRight) else axisPaint.measureText("00/00") / 2f),
            height - paddingBottom - extraBottomOffset * density - legendHeight -
                (if (xAxis.isEnabled && xAxis.position == XAxis.XAxisPosition.BOTTOM) labelHeight * 1.5f else 0f)
        )
        if (!xAxis.isEnabled || xAxis.position == XAxis.XAxisPosition.TOP) content.top += labelHeight
        if (content.width() <= 0f || content.height() <= 0f) return

        if (drawGridBackground) {
            canvas.drawRect(content, Paint().apply { color = Color.rgb(240, 240, 240) })
        }

        drawXAxis(canvas, content, xMin, xMax)
        if (axisLeft.isEnabled) drawYAxis(canvas, content, axisLeft)
        if (axisRight.isEnabled) drawYAxis(canvas, content, axisRight)

        val xLimit = xMin + (xMax - xMin) * phaseX
        data.dataSets.forEach { drawDataSet(canvas, content, it, xMin, xMax, xLimit) }

        if (legendHeight > 0f) drawLegend(canvas, legendSets, legendHeight)
    }

    private fun yRange(axis: YAxis): Pair<Float, Float> {
        val sets = data.dataSets.filter { it.axisDependency == axis.axisDependency && it.values.isNotEmpty() }
        val dataMin = sets.minOfOrNull { it.yMin } ?: 0f
        val dataMax = sets.maxOfOrNull { it.yMax } ?: 0f
        // The bare data range is used here. When no minimum or maximum is set, MPAndroidChart by
        // default adds 10% of the range as space below and above the data.
        val min = if (axis.hasCustomMinimum) axis.axisMinimum else dataMin
        var top = if (axis.hasCustomMaximum) axis.axisMaximum else dataMax
        if (top <= min) top = min + 1f
        return Pair(min, top)
    }

    private fun yLabelWidth(axis: YAxis): Float {
        if (!axis.isEnabled) return 0f
        val (min, top) = yRange(axis)
        val widest = listOf(min, top).maxOf { axisPaint.measureText(axis.valueFormatter.getAxisLabel(it)) }
        return widest + 6f * density
    }

    private fun drawXAxis(canvas: Canvas, content: RectF, xMin: Float, xMax: Float) {
        if (!xAxis.isEnabled) return
        val y = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) content.bottom else content.top
        canvas.drawLine(content.left, y, content.right, y, gridPaint)

        var step = if (xAxis.granularity > 0f) xAxis.granularity else (xMax - xMin) / 5f
        // Widens the step until the labels no longer overlap
        val labelWidth = axisPaint.measureText("00/00") + 8f * density
        val maxLabels = max(1, (content.width() / labelWidth).toInt())
        val count = (xMax - xMin) / step
        if (count > maxLabels) step *= ceil(count / maxLabels)
        val shift = if (xAxis.centerAxisLabels) step / 2f else 0f

        axisPaint.textAlign = Paint.Align.CENTER
        var value = ceil(xMin / step) * step
        while (value <= xMax) {
            val x = xToPixel(value + shift, content, xMin, xMax)
            if (xAxis.drawGridLines) canvas.drawLine(x, content.top, x, content.bottom, gridPaint)
            val text = xAxis.valueFormatter.getAxisLabel(value)
            val textY = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) y + axisPaint.fontSpacing else y - axisPaint.descent()
            canvas.drawText(text, x, textY, axisPaint)
            value += step
        }
    }

    private fun drawYAxis(canvas: Canvas, content: RectF, axis: YAxis) {
        val (min, top) = yRange(axis)
        val isLeft = axis.axisDependency == YAxis.AxisDependency.LEFT
        axisPaint.textAlign = if (isLeft) Paint.Align.RIGHT else Paint.Align.LEFT
        val x = if (isLeft) content.left - 3f * density else content.right + 3f * density
        for (i in 0..5) {
            val value = min + (top - min) * i / 5f
            val y = content.bottom - (value - min) / (top - min) * content.height()
            if (axis.drawGridLines) canvas.drawLine(content.left, y, content.right, y, gridPaint)
            canvas.drawText(axis.valueFormatter.getAxisLabel(value), x, y + axisPaint.textSize / 3f, axisPaint)
        }
    }

    private fun drawDataSet(canvas: Canvas, content: RectF, set: LineDataSet, xMin: Float, xMax: Float, xLimit: Float) {
        val entries = set.values.filter { it.x <= xLimit }.sortedBy { it.x }
        if (entries.isEmpty()) return
        val (yMin, yMax) = yRange(if (set.axisDependency == YAxis.AxisDependency.LEFT) axisLeft else axisRight)
        fun py(value: Float) = content.bottom - (value - yMin) / (yMax - yMin) * content.height()

        canvas.save()
        canvas.clipRect(content.left, 0f, content.right, height.toFloat())

        val line = Path()
        entries.forEachIndexed { index, entry ->
            val x = xToPixel(entry.x, content, xMin, xMax)
            if (index == 0) line.moveTo(x, py(entry.y)) else line.lineTo(x, py(entry.y))
        }

        if (set.drawFilled) {
            // Without a fill formatter, the area is filled down to the axis minimum here.
            // MPAndroidChart's default fill formatter fills to 0 for a set with values on both
            // sides of 0, and fills a set below 0 upward.
            val fillY = py(set.fillFormatter?.getFillLinePosition(set, this) ?: yMin)
            val fill = Path(line).apply {
                lineTo(xToPixel(entries.last().x, content, xMin, xMax), fillY)
                lineTo(xToPixel(entries.first().x, content, xMin, xMax), fillY)
                close()
            }
            fillPaint.color = set.fillColor
            fillPaint.alpha = set.fillAlpha
            canvas.drawPath(fill, fillPaint)
        }

        linePaint.color = set.color
        linePaint.strokeWidth = set.lineWidth * density
        canvas.drawPath(line, linePaint)
        canvas.restore()

        val radius = set.circleRadius * density
        valuePaint.color = data.valueTextColor
        valuePaint.textSize = data.valueTextSize * scaledDensity
        valuePaint.typeface = set.valueTypeface
        entries.forEach { entry ->
            val x = xToPixel(entry.x, content, xMin, xMax)
            val y = py(entry.y)
            fillPaint.alpha = 255
            fillPaint.color = set.circleColor
            canvas.drawCircle(x, y, radius, fillPaint)
            if (set.drawCircleHole) {
                fillPaint.color = Color.WHITE
                canvas.drawCircle(x, y, radius / 2f, fillPaint)
            }
            entry.icon?.let { icon ->
                val half = (if (icon.intrinsicWidth > 0) icon.intrinsicWidth else (radius * 2).toInt()) / 2
                icon.setBounds(x.toInt() - half, y.toInt() - half, x.toInt() + half, y.toInt() + half)
                icon.draw(canvas)
            }
            // Values are drawn here whatever the entry count. MPAndroidChart draws them only while
            // the chart holds fewer entries than its maximum visible count (100 by default) times
            // the zoom.
            if (set.drawValues) {
                val text = (set.valueFormatter ?: defaultFormatter).getPointLabel(entry)
                canvas.drawText(text, x, y - radius - valuePaint.descent() - 2f * density, valuePaint)
            }
        }
    }

    private fun drawLegend(canvas: Canvas, sets: List<LineDataSet>, legendHeight: Float) {
        val formSize = legendPaint.textSize * 0.8f
        val gap = 4f * density
        val widths = sets.map { formSize + gap + legendPaint.measureText(it.label) }
        val total = widths.sum() + legend.xEntrySpace * (sets.size - 1)
        var x = when (legend.horizontalAlignment) {
            Legend.LegendHorizontalAlignment.LEFT -> paddingLeft.toFloat()
            Legend.LegendHorizontalAlignment.CENTER -> (width - total) / 2f
            Legend.LegendHorizontalAlignment.RIGHT -> width - paddingRight - total
        }
        val baseline = height - paddingBottom - (legendHeight - legendPaint.textSize) / 2f
        legendPaint.textAlign = Paint.Align.LEFT
        sets.forEachIndexed { index, set ->
            legendPaint.color = set.color
            canvas.drawRect(x, baseline - formSize, x + formSize, baseline, legendPaint)
            legendPaint.color = Color.DKGRAY
            canvas.drawText(set.label, x + formSize + gap, baseline, legendPaint)
            x += widths[index] + legend.xEntrySpace
        }
    }

    private fun xToPixel(value: Float, content: RectF, xMin: Float, xMax: Float) =
        content.left + (value - xMin) / (xMax - xMin) * content.width()

    private companion object {
        val defaultFormatter = ValueFormatter()
    }
}
