// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), written from this
// app's callers: the library is not served here.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {

    /**
     * MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}
