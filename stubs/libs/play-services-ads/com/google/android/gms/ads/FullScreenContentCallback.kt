// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

/** Told what happens to a full-screen ad once it is asked to show. */
abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(e: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
