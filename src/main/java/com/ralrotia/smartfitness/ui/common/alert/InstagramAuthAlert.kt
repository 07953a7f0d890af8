/*
 * A full-screen dialog that loads the Instagram authorization page in a WebView and watches its
 * navigations for the app's redirect URL. When that redirect carries a code, the code is cut out
 * of the URL, passed to onTokenReceived, and the dialog is dismissed. onStart stretches the dialog
 * window to fill the screen. init enables JavaScript, loads the auth URL and installs the client
 * that does the interception.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.app.Dialog
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.instagram.Instagram
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class InstagramAuthAlert(private val onTokenReceived: (String) -> Unit = {}) : BaseAlertFragment(R.layout.alert_instagram_auth) {

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        // The dialog is null when the fragment is not shown as a dialog, so the resize is skipped
        // in that case.
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun init() {
        super.init()
        logD(this, Instagram.authUrl)
        rootView.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        rootView.findViewById<WebView>(R.id.webView).loadUrl(Instagram.authUrl)
        rootView.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Intercept the OAuth redirect and take the code from it
                if (url != null && url.startsWith("https://redirect.example/smart-fitness")) {
                    if (url.contains("code")) {
                        // Keeps everything after the last "code=" and drops the final two
                        // characters; for a URL ending in code=abcd12, the callback receives abcd.
                        val code = url.substringAfterLast("code=").dropLast(2)
                        onTokenReceived(code)
                        dismiss()
                    }
                    // Returns true for every redirect URL, with or without a code, so the WebView
                    // never loads it. Other URLs return false and load normally.
                    return true
                } else return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                logD(this, "onPageFinished " + url)
                var token: String? = null
                if (url != null) {
                    if (url.contains("code")) {
                        val encodedFragmentValue = Uri.parse(url).encodedFragment
                        token =
                            encodedFragmentValue?.substring(encodedFragmentValue.lastIndexOf("=") + 1)
                        logD(this, token)
                    }
                }
            }
        }

    }
}
