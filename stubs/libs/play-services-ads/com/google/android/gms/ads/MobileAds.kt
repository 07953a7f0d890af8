// Stand-in for the Google Mobile Ads SDK's MobileAds (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {

    /** Completes at once: there is no ad service to start. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Called synchronously here; the SDK reports completion later.
        listener.onInitializationComplete(InitializationStatus())
    }
}
