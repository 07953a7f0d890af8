// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), written from
// this app's callers: the library is not served here.
package com.github.mikephil.charting.components

/** The row of data set labels under the chart. Sizes are in pixels. */
class Legend : ComponentBase() {

    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    var horizontalAlignment = LegendHorizontalAlignment.LEFT

    /** Space between two legend entries. */
    var xEntrySpace = 0f

    /**
     * This is taken as pixels with no limits here. MPAndroidChart reads it as dp clamped to 6..24.
     */
    var textSize = 0f
}
