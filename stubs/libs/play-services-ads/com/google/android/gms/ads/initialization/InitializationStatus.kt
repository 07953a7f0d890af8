// Stand-in for the Google Mobile Ads SDK's initialization types (com.google.android.gms.ads.initialization), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads.initialization

/** The outcome of [com.google.android.gms.ads.MobileAds.initialize]; no ad adapter is ready. */
class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
