// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context

/** A banner size in dp. */
class AdSize(val width: Int, val height: Int) {

    /**
     * The Mobile Ads SDK also takes the device's screen height into account, while here the height
     * follows the width alone.
     */
    companion object {
        /** A banner as wide as [width] dp, about a tenth as high (50 to 90 dp). */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width / 10).coerceIn(50, 90))
    }
}
