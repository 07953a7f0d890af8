/*
 * FrameLayout that starts GONE and is set GONE again on every loadAd call, so it takes no space in
 * the list.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Place of a native ad in the exercise list. Ads are not served in this build: loadAd loads
 * nothing and the view stays empty (collapsed).
 */
class ExerciseNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }

    fun loadAd(adUnitId: String) {
        visibility = GONE
    }
}
