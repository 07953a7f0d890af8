/*
 * Shows a URL passed by navigation in a WebView with a back button. resolveArguments copies the
 * "url" argument into a lateinit field, init wires the back button, and update enables JavaScript
 * and loads the page. update therefore needs resolveArguments to have run first, or reading url
 * throws UninitializedPropertyAccessException.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.webkit.WebView
import android.widget.ImageButton
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

class WebViewFragment : BaseActivityFragment(R.layout.web_view_fragment, false) {

    private val args: WebViewFragmentArgs by navArgs()
    private lateinit var url: String

    override fun resolveArguments() {

        url = args.url

    }

    override fun init() {
        (requireView().findViewById(R.id.topBarBackBtn) as ImageButton).setOnSingleClickListener {
            onBackPressed()
        }
    }

    override fun update() {
        // JavaScript is switched on before loadUrl, so the page's scripts run on the first load.
        with((requireView().findViewById(R.id.webView) as WebView).settings) {
            javaScriptEnabled = true
        }

        (requireView().findViewById(R.id.webView) as WebView).loadUrl(url)
    }
}
