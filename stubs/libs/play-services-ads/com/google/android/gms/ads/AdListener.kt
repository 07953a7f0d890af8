// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

/** Told what becomes of a banner's ad request. */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(p0: LoadAdError?) {}
}
