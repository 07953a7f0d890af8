// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), written from this
// app's callers: the library is not served here.
package com.github.mikephil.charting.components

class YAxis(val axisDependency: AxisDependency) : AxisBase() {

    enum class AxisDependency { LEFT, RIGHT }
}
