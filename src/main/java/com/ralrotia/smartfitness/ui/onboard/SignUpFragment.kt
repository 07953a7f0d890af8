/*
 * Drives the sign-up screen. The three fields are checked locally in a fixed order, and then
 * UserManager.signUp is called. On success, the same steps as after a login run: notifications are
 * configured, the main screen opens and the activity checks its app link data. A server error is
 * shown as returned, and the form stays filled for another try.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.view.inputmethod.EditorInfo
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.notification.NotificationHelper
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.sign_up_fragment.view.*

/**
 * Creates an account from a username, an email and a password, and goes to the main screen logged
 * in.
 */
class SignUpFragment : BaseActivityFragment(R.layout.sign_up_fragment, false) {

    override fun init() {
        super.init()
        val view = requireView()
        view.backBtn.setOnSingleClickListener { onBackPressed() }
        view.signUpBtn.setOnSingleClickListener { onSignUp() }
        view.termsBtn.setOnSingleClickListener {
            navController.navigate(SignUpFragmentDirections.toWebView(LoginFragment.TERMS_OF_USE_URL))
        }
        view.privacyBtn.setOnSingleClickListener {
            navController.navigate(SignUpFragmentDirections.toWebView(LoginFragment.PRIVACY_POLICY_URL))
        }
        view.passwordView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The IME done key runs the same checks as the sign-up button. Returning false
                // lets the IME still apply its default action.
                onSignUp()
            }
            false
        }
    }

    private fun onSignUp() {
        val username = requireView().usernameView.text.toString().trim()
        val email = requireView().emailView.text.toString().trim()
        // Not trimmed, unlike the other two fields.
        val password = requireView().passwordView.text.toString()

        // Each rejected field shows its own message and nothing is sent.
        val errorRes = when {
            // The first failing check wins. An empty username with a bad email and an empty
            // password shows only the username error.
            username.isEmpty() -> R.string.empty_username
            // isWrongEmail is tested before isValidEmail, so an address failing both gets
            // R.string.wrong_email_domain rather than the invalid-address message.
            isWrongEmail(email) -> R.string.wrong_email_domain
            !isValidEmail(email) -> R.string.invalid_email_address
            password.isEmpty() -> R.string.empty_password
            else -> null
        }
        if (errorRes != null) {
            Helper.showErrorAlert(requireContext(), childFragmentManager, errorRes)
            return
        }

        Helper.hideSoftKeyboard(requireActivity())
        showLoading()
        UserManager.signUp(username, email, password, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // Hidden before either branch, so the loading state ends on success and failure
                // alike.
                hideLoading()
                if (error != null) {
                    Helper.showErrorAlert(childFragmentManager, error)
                    return
                }
                NotificationHelper.configure(requireActivity())
                navController.navigate(SignUpFragmentDirections.toMain())
                (requireActivity() as MainActivity).checkAndHandleAppLinkData()
            }
        })
    }
}
