/*
 * A password-recovery screen where the user types an email and sends it with the send button or
 * the keyboard's send action. onSend validates the address locally and then asks UserManager to
 * send a recovery email, showing a loading indicator while the request runs. On success the
 * default container is hidden and the success container is shown. Validation and server errors
 * appear as alerts, and the back arrow and Done button both leave through onBackPressed.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

class ForgotPasswordFragment : BaseActivityFragment(R.layout.forgot_password_fragment, false) {
    override fun init() {
        super.init()

        view!!.findViewById<ImageButton>(R.id.imageButtonArrowBack).setOnSingleClickListener {
            onBackPressed()
        }
        view!!.findViewById<Button>(R.id.sendBtn).setOnSingleClickListener {
            onSend()
        }
        view!!.findViewById<Button>(R.id.doneBtn).setOnSingleClickListener {
            onBackPressed()
        }

        // Returning false leaves the action unconsumed, so the keyboard still applies its default
        // handling after onSend.
        view!!.findViewById<EditText>(R.id.emailView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onSend()
            }

            false
        }
    }

    private fun onSend() {
        val email = view!!.findViewById<EditText>(R.id.emailView).text.toString()

        // Rejects malformed addresses and ones containing the wrong Gmail domain before any
        // network call is made.
        if (isEmailInvalidOrWrong(email)) {
            Helper.showErrorAlert(requireContext(), childFragmentManager, R.string.invalid_email_address)
            return
        }

        showLoading()

        UserManager.sendRecoveryEmail(email, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // Called before the lifecycle check so it runs even if the fragment was detached
                // while the request was pending.
                hideLoading()

                // The reply can arrive after the user has left the screen, and view!! or
                // childFragmentManager would then throw, so the callback stops here.
                if (!isAdded || view == null) {
                    return
                }

                if (error != null) {
                    Helper.showErrorAlert(childFragmentManager, error)
                    return
                }

                // Swapping containers keeps the user on this screen and shows the success content
                // instead of navigating away.
                view!!.findViewById<ConstraintLayout>(R.id.defaultContainer).makeGone()
                view!!.findViewById<ConstraintLayout>(R.id.successContainer).makeVisible()
            }
        })
    }
}
