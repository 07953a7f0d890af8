// Stand-in for TouchImageView (com.ortiz.touchview), written from this app's callers: the library
// is not served here.
package com.ortiz.touchview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose image fits the view and can be zoomed with two fingers (1x to 4x) and moved
 * with one while zoomed.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val baseMatrix = Matrix()
    private var zoom = 1f
    private var panX = 0f
    private var panY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newZoom = (zoom * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            val factor = newZoom / zoom
            // Keeps the point between the fingers in place
            panX = detector.focusX - (detector.focusX - panX) * factor
            panY = detector.focusY - (detector.focusY - panY) * factor
            zoom = newZoom
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetZoom()
    }

    /**
     * Handles only pinch zoom and one-finger drag; the library's view also zooms on double tap and
     * keeps moving after a fling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                panX += event.x - lastX
                panY += event.y - lastY
                lastX = event.x
                lastY = event.y
                applyMatrix()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Continue the pan from the finger that stays down
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
        }
        return true
    }

    private fun resetZoom() {
        zoom = 1f
        panX = 0f
        panY = 0f
        val image = drawable ?: return
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / image.intrinsicWidth, height.toFloat() / image.intrinsicHeight)
        baseMatrix.setScale(scale, scale)
        baseMatrix.postTranslate((width - image.intrinsicWidth * scale) / 2f, (height - image.intrinsicHeight * scale) / 2f)
        applyMatrix()
    }

    private fun applyMatrix() {
        // A zoomed image may move only until its edge reaches the view's edge
        panX = panX.coerceIn(width * (1 - zoom), 0f)
        panY = panY.coerceIn(height * (1 - zoom), 0f)
        imageMatrix = Matrix(baseMatrix).apply {
            postScale(zoom, zoom)
            postTranslate(panX, panY)
        }
    }

    private companion object {
        /**
         * Fixed at 4 here; the library lets callers change it through maxZoom.
         */
        const val MAX_ZOOM = 4f
    }
}
