// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}
