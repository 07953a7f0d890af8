/*
 * Holds the one required string argument of the web view screen and moves it to and from a Bundle.
 * fromBundle throws IllegalArgumentException for a bundle that lacks the key or holds null under
 * it. A WebViewFragmentArgs built this way therefore always has a url.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation argument holder for the web view screen; "url" is the key every toWebView action
 * writes.
 */
data class WebViewFragmentArgs(val url: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url: String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(__url)
        }
    }
}
