/*
 * Shows the sign-in choice screen: its login and sign-up buttons navigate by action id, and its
 * language text opens a ChooseLanguageAlert dialog.
 */
package com.ralrotia.smartfitness.ui.onboard

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.alert.ChooseLanguageAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.login_method_fragment.view.*

class LoginMethodFragment : BaseActivityFragment(R.layout.login_method_fragment, false) {
    override fun init() {
        super.init()
        // The view!! calls throw if init runs before the fragment's view exists.
        view!!.loginBtn.setOnSingleClickListener {
            navController.navigate(R.id.toLogin)
        }
        view!!.buttonSignUp.setOnSingleClickListener {
            navController.navigate(R.id.toSignUp)
        }
        view!!.textViewLanguage.setOnSingleClickListener {
            // The dialog is attached to childFragmentManager under a fixed tag, so it can be
            // looked up there again by that tag.
            ChooseLanguageAlert().show(
                childFragmentManager,
                "LoginMethodFragment.LanguageSelectionDialog"
            )
        }
    }
}
