// Stand-in for the Google Mobile Ads SDK's AdView (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A banner slot. It stays empty: there is no ad service, so a request never completes and the
 * listener is not called (a banner that failed would be retried at once by its callers).
 */
class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    /**
     * Ignores the request; the SDK's AdView loads an ad and calls adListener.
     */
    fun loadAd(request: AdRequest) {}

    fun pause() {}

    fun destroy() {
        adListener = null
    }
}
