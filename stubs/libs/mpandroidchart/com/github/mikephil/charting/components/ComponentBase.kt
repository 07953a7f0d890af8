// Stand-in for MPAndroidChart's chart components (com.github.mikephil.charting.components),
// written from this app's callers: the library is not served here.
package com.github.mikephil.charting.components

/** A part of a chart that can be switched off. */
abstract class ComponentBase {
    var isEnabled = true
}

/** The chart's description text; this app only switches it off. */
class Description : ComponentBase()
