/*
 * Drives the login screen. The form is validated locally before UserManager.login is called, and
 * the social buttons ask MainActivity to run a provider sign-in that reports back through the
 * SocialAuthListener callbacks. Every path ends in loginCompletion, which hides the loading state
 * and then either shows the server's error or calls onLoggedIn. onLoggedIn configures
 * notifications, opens the main screen and lets the activity check its app link data. The terms
 * and privacy constants are also read by SignUpFragment.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.view.inputmethod.EditorInfo
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.SocialAuthListener
import com.ralrotia.smartfitness.notification.NotificationHelper
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.login_fragment.view.*

/**
 * Logs in with email and password, or with a Facebook, Google or Twitter account whose token the
 * backend exchanges for the app's own token.
 */
class LoginFragment : BaseActivityFragment(R.layout.login_fragment, false), SocialAuthListener {

    override fun init() {
        super.init()
        val view = requireView()
        view.backBtn.setOnSingleClickListener { onBackPressed() }
        view.loginBtn.setOnSingleClickListener { onLogin() }
        view.forgotPasswordBtn.setOnSingleClickListener {
            navController.navigate(LoginFragmentDirections.toForgotPassword())
        }
        // This fragment is passed as the listener, so each provider's result arrives in the
        // matching did...Login callback below.
        view.facebookBtn.setOnSingleClickListener {
            (requireActivity() as MainActivity).loginWithFacebook(this)
        }
        view.googleBtn.setOnSingleClickListener {
            (requireActivity() as MainActivity).loginWithGoogle(this)
        }
        view.twitterBtn.setOnSingleClickListener {
            (requireActivity() as MainActivity).loginWithTwitter(this)
        }
        view.termsBtn.setOnSingleClickListener {
            navController.navigate(LoginFragmentDirections.toWebView(TERMS_OF_USE_URL))
        }
        view.privacyBtn.setOnSingleClickListener {
            navController.navigate(LoginFragmentDirections.toWebView(PRIVACY_POLICY_URL))
        }
        // Returning false leaves the IME free to apply its default handling after the login.
        view.passwordView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Runs the same checks and request as the login button.
                onLogin()
            }
            false
        }
    }

    private fun onLogin() {
        val email = requireView().emailView.text.toString().trim()
        // The password is not trimmed, so surrounding spaces are sent as typed.
        val password = requireView().passwordView.text.toString()

        // Rejected input never reaches the server and shows a local error.
        if (isEmailInvalidOrWrong(email)) {
            Helper.showErrorAlert(requireContext(), childFragmentManager, R.string.invalid_email_address)
            return
        }
        // Checked only after the email passes, so when both fields are bad only the email error
        // shows.
        if (password.isEmpty()) {
            Helper.showErrorAlert(requireContext(), childFragmentManager, R.string.empty_password)
            return
        }

        Helper.hideSoftKeyboard(requireActivity())
        // This showLoading is paired with the hideLoading in loginCompletion, which runs for
        // success and failure alike.
        showLoading()
        UserManager.login(email, password, loginCompletion)
    }

    /**
     * Shared by every way of logging in: the server's error is shown as returned and the form stays,
     * so the user can retry.
     */
    private val loginCompletion = object : ApiManager.CompletionListener {
        // Hidden before either branch, so the loading state ends whatever the result.
        override fun onCompleted(error: String?) {
            hideLoading()
            if (error != null) {
                Helper.showErrorAlert(childFragmentManager, error)
                return
            }
            onLoggedIn()
        }
    }

    private fun onLoggedIn() {
        // The device token can only be sent once someone is logged in.
        NotificationHelper.configure(requireActivity())
        navController.navigate(LoginFragmentDirections.toMain())
        (requireActivity() as MainActivity).checkAndHandleAppLinkData()
    }

    /**
     * A failed sign-in passes its message; a cancelled one passes neither token nor message and is
     * ignored.
     */
    private fun onSocialResult(accessToken: String?, error: String?, login: () -> Unit) {
        if (error != null) {
            Helper.showErrorAlert(childFragmentManager, error)
            return
        }
        if (accessToken.isNullOrBlank()) return
        showLoading()
        // The login lambda runs only after a non-blank token has been seen, so the accessToken!!
        // in each caller cannot fail.
        login()
    }

    override fun didFacebookLogin(accessToken: String?, error: String?) {
        onSocialResult(accessToken, error) {
            UserManager.loginWithFacebook(accessToken!!, loginCompletion)
        }
    }

    override fun didGoogleLogin(accessToken: String?, error: String?) {
        onSocialResult(accessToken, error) {
            UserManager.loginWithGoogle(accessToken!!, loginCompletion)
        }
    }

    override fun didTwitterLogin(accessToken: String?, secretKey: String?, error: String?) {
        onSocialResult(accessToken, error) {
            // A missing Twitter secret is sent as an empty string instead of stopping the login.
            UserManager.loginWithTwitter(accessToken!!, secretKey ?: "", loginCompletion)
        }
    }

    companion object {
        /**
         * Shared with SignUpFragment, whose terms and privacy buttons open the same pages.
         */
        const val TERMS_OF_USE_URL = "https://www.app-site.example/termsofservice/"
        const val PRIVACY_POLICY_URL = "https://www.app-site.example/privacypolicy/"
    }
}
