/*
 * Custom View that draws a progress ring. setMax and setProgress store their values as floats and
 * invalidate. onDraw computes the ring bounds from the padding and stroke width, draws the full
 * track, then draws the progress arc over it. The clamping to 0..max happens in onDraw.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrotia.smartfitness.R

/**
 * Circular progress: a ring with an arc from the top, clockwise, covering progress / max of it.
 * Progress is kept within 0..max.
 */
class CustomProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = resources.getDimension(R.dimen.progress_view_stroke_width)

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CustomProgressView.strokeWidth
        color = ContextCompat.getColor(context, R.color.progress_view_track)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@CustomProgressView.strokeWidth
        color = ContextCompat.getColor(context, R.color.progress_view_progress)
    }

    private val bounds = RectF()

    private var maxValue = 100f

    private var progressValue = 0f

    /**
     * The Java name of the setter is changed so it does not clash with setMax(Int), which has the
     * same JVM signature.
     */
    @set:JvmName("setMaxValue")
    var max: Int
        get() = maxValue.toInt()
        set(value) = setMax(value)

    fun setMax(max: Int) {
        maxValue = max.toFloat()
        invalidate()
    }

    fun setProgress(progress: Int) = setProgress(progress.toFloat())

    fun setProgress(progress: Float) {
        progressValue = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so the bounds are inset by half the stroke; without
        // this, the outer half of the ring would be clipped at the view's edges.
        val inset = strokeWidth / 2
        bounds.set(
            paddingLeft + inset,
            paddingTop + inset,
            width - paddingRight - inset,
            height - paddingBottom - inset
        )
        canvas.drawOval(bounds, trackPaint)
        // Examples: progress 30 with max 120 gives 0.25, a 90-degree arc. Progress 150 with max
        // 100 clamps to 1, a full ring. A max of 0 or less draws no arc and avoids dividing by
        // zero.
        val fraction = if (maxValue > 0) (progressValue / maxValue).coerceIn(0f, 1f) else 0f
        if (fraction > 0f) {
            // -90 degrees is the 12 o'clock point, and a positive sweep runs clockwise.
            canvas.drawArc(bounds, -90f, 360f * fraction, false, progressPaint)
        }
    }
}
