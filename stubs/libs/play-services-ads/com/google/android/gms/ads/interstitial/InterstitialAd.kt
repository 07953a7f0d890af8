// Stand-in for the Google Mobile Ads SDK's InterstitialAd and InterstitialAdLoadCallback (com.google.android.gms.ads.interstitial), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/** A full-screen ad. None is ever loaded, so no instance exists. */
abstract class InterstitialAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        /** Reports, on the main thread, that no ad could be loaded. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Always fails here; the SDK fetches an ad and calls onAdLoaded on success.
            Handler(Looper.getMainLooper()).post {
                callback.onAdFailedToLoad(LoadAdError.noAdService())
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
