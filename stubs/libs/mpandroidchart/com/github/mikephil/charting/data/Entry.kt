// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), written from this app's
// callers: the library is not served here.
package com.github.mikephil.charting.data

import android.graphics.drawable.Drawable

/** One point of a data set; [icon], when given, is drawn at the point. */
open class Entry @JvmOverloads constructor(
    var x: Float,
    var y: Float,
    var icon: Drawable? = null
)
