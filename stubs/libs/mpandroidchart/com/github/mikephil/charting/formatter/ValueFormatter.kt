// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), written
// from this app's callers: the library is not served here.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.data.Entry

/** Turns values into the texts drawn on axes and at points. */
open class ValueFormatter {

    /**
     * MPAndroidChart returns String.valueOf(value) here, while this stub rounds to one decimal in
     * the default locale.
     */
    open fun getFormattedValue(value: Float): String = String.format("%.1f", value)

    open fun getAxisLabel(value: Float): String = getFormattedValue(value)

    open fun getPointLabel(entry: Entry?): String = getFormattedValue(entry?.y ?: 0f)
}
