// Stand-in for the Bugfender SDK's Bugfender (com.bugfender.sdk), written from this app's callers:
// the SDK is not served here at a usable version. It logs to the device log only.
package com.bugfender.sdk

import android.util.Log

object Bugfender {

    @JvmStatic
    fun e(tag: String, text: String) {
        Log.e(tag, text)
    }
}
