// Stand-in for the Google Mobile Ads SDK's AdError and LoadAdError (com.google.android.gms.ads), written from this
// app's callers: no usable version is served here. No ad is ever loaded.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {

    internal companion object {
        const val DOMAIN = "com.google.android.gms.ads"
        const val ERROR_CODE_NETWORK_ERROR = 2

        fun noAdService() = LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad service is available", DOMAIN)
    }
}
