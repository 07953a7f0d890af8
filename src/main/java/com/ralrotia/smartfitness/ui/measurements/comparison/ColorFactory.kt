/*
 * Hands out purple, pink and aqua gradient drawables in turn from a public index. Callers may set
 * that index directly to choose a slot, and each new instance starts at purple.
 */
package com.ralrotia.smartfitness.ui.measurements.comparison

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.ralrotia.smartfitness.R

class ColorFactory(context: Context) {

    /**
     * Next slot to hand out. Any value other than 0 or 1, including a negative one, yields aqua
     * and wraps back to 0.
     */
    var i: Int = 0
    private val colors: Array<Drawable?> = arrayOf(ContextCompat.getDrawable(context, R.drawable.gradient_purple_vertical_4),
                                                   ContextCompat.getDrawable(context, R.drawable.gradient_pink_vertical_4),
                                                   ContextCompat.getDrawable(context, R.drawable.gradient_aqua_vertical_4))

    // Cycles through the three gradients, starting over after the last one
    fun getNextColor(): Drawable {
        val drawable: Drawable? = when (i) {
            0 -> colors[i]
            1 -> colors[i]
            else -> {
                this.i = -1
                colors[2]
            }
        }
        i++
        return drawable!!
    }

    fun reset() {
        this.i = 0
    }

}
