/*
 * Dial view that inflates the bmi_dial layout, sets the scale and pointer images, and rotates the
 * pointer between 0 and 180 degrees for a BMI value. It tints the pointer per range and prints the
 * value as text. The dial starts at MIN_VALUE, which puts the pointer at 0 degrees.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage

class BmiView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        private const val MIN_VALUE = 15.0f

        private const val MAX_VALUE = 40.0f
    }

    private val scale: ImageView
    private val pointer: ImageView
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.bmi_dial, this, true)
        scale = findViewById(R.id.scale)
        pointer = findViewById(R.id.scalePointer)
        text = findViewById(R.id.scalePointerText)

        scale.setImage(R.drawable.scale)
        pointer.setImage(R.drawable.pointer)

        setValue(MIN_VALUE)
    }

    // Maps the BMI value onto the dial angle, piecewise per BMI category
    fun setValue(value: Float) {
        if (value < 18) {
            // Below 18 the value is clamped up to 15 and spread over 0 to 47 degrees, so 10 and 15
            // both give 0.
            pointer.rotation = (value.coerceAtLeast(MIN_VALUE)-15) * ((47.0f - 0.0f)/(18.0f - 15.0f)) + 0.0f
            pointer.setColorFilter(Color.parseColor("#10b2eb"))
        } else if (value >= 18 && value < 25) {
            // For example 21.5 gives 3.5 × 43 / 7 + 47 = 68.5 degrees.
            pointer.rotation = (value - 18) * (90.0f - 47.0f)/(25.0f - 18.0f) + 47.0f
            pointer.setColorFilter(Color.parseColor("#49eb10"))
        } else if (value >= 25 && value < 28) {
            pointer.rotation = (value - 25) * (131.0f - 90.0f)/(28.0f - 25.0f) + 90.0f
            pointer.setColorFilter(Color.parseColor("#ff9a36"))
        } else if (value >= 28) {
            // Values above 40 are clamped, so 45 gives (40 − 28) × 49 / 12 + 131 = 180 degrees.
            pointer.rotation = (value.coerceAtMost(MAX_VALUE)-28) * (180f-131.0f)/(MAX_VALUE-28f) + 131.0f
            pointer.setColorFilter(Color.parseColor("#eb3410"))
        }

        // The text shows the unclamped value to one decimal, and the replace turns a locale
        // decimal comma into a point.
        text.text = "%.1f".format(value).replace(",", ".")
    }
}
