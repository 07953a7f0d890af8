/*
 * Builds the About screen from fragment_about and routes its three buttons. The back button goes
 * through onBackPressed. The terms and privacy buttons both open the shared web view screen, with
 * the URL constants kept on LoginFragment, so both screens show the same documents.
 */
package com.ralrotia.smartfitness.ui.about

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.onboard.LoginFragment
import kotlinx.android.synthetic.main.fragment_about.view.*

/**
 * What the app is, with its terms of use and privacy policy; opened from the side menu.
 */
class AboutFragment : BaseActivityFragment(R.layout.fragment_about) {

    override fun init() {
        super.init()
        val view = requireView()
        view.topBarBackBtn.setOnSingleClickListener { onBackPressed() }
        view.termsBtn.setOnSingleClickListener {
            navController.navigate(AboutFragmentDirections.toWebView(LoginFragment.TERMS_OF_USE_URL))
        }
        view.privacyBtn.setOnSingleClickListener {
            navController.navigate(AboutFragmentDirections.toWebView(LoginFragment.PRIVACY_POLICY_URL))
        }
    }
}
