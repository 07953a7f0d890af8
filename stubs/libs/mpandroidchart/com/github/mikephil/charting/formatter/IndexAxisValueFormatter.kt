// Stand-in for MPAndroidChart's IndexAxisValueFormatter (com.github.mikephil.charting.formatter),
// written from this app's callers: the library is not served here.
package com.github.mikephil.charting.formatter

import kotlin.math.roundToInt

/** Labels the axis position i with labels[i]; positions between or outside get no label. */
class IndexAxisValueFormatter(labels: List<String>) : ValueFormatter() {

    private val labels = labels.toList()

    override fun getFormattedValue(value: Float): String {
        val index = value.roundToInt()
        // Only whole values get a label here. MPAndroidChart also labels a value such as 2.3 whose
        // truncation equals its rounded index.
        if (index.toFloat() != value) return ""
        return labels.getOrNull(index) ?: ""
    }
}
