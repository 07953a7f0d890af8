// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), written from
// this app's callers: the library is not served here.
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {

    /** [color] with its alpha replaced by [alpha] (0..255). */
    @JvmStatic
    fun colorWithAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}
