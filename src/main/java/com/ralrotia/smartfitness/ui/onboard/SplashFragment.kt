/*
 * Shows an animated GIF, waits 1.5 seconds, then decides which screen the app opens next. The
 * timer started from update() calls gotoNextScreen. That method first restores in-app purchases,
 * and only inside that callback checks the stored login state. A logged-in user goes through
 * autoLogin, which on success opens the main screen and asks MainActivity to handle app-link data,
 * and on failure shows an error toast and opens login-method. Every navigation is wrapped in a
 * catch for IllegalStateException, which require* calls and findNavController throw once the
 * fragment is detached.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.os.Handler
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.bugfender.sdk.Bugfender
import com.bumptech.glide.Glide

class SplashFragment : BaseActivityFragment(R.layout.splash_fragment, false) {

    companion object {
        /**
         * Delay in milliseconds before gotoNextScreen runs.
         */
        private const val SPLASH_DURATION = 1500L
    }

    override fun update() {
        super.update()
        // requireView throws IllegalStateException if the fragment's view has not been created
        // yet.
        Glide.with(requireContext()).asGif().load(R.drawable.gif)
            .into(requireView().findViewById<ImageView>(R.id.imageViewLoaderGif))
        startTimer()
    }

    private fun autoLogin() {
        UserManager.autoLogin(object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // A non-null error means the automatic login failed.
                if (error != null) {
                    Bugfender.e("SplashFragment", "autoLogin $error")
                    try {
                        Helper.showErrorToast(requireActivity(), error)
                        navController.navigate(R.id.toLoginMethod)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // The navigation runs before the app-link check, so if navigate throws,
                        // the app-link data is not handled. The cast requires the host activity to
                        // be MainActivity.
                        findNavController().navigate(AppNavigationDirections.toMain())
                        (requireActivity() as MainActivity).checkAndHandleAppLinkData()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun gotoNextScreen() {
        IabHelper.restorePurchases(object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // A failed purchase restore is only logged, and the login decision below runs
                // either way.
                if (error != null) {
                    Bugfender.e("SplashFragment", "gotoNextScreen $error")
                    logD(error)
                }

                if (UserManager.isLoggedIn()) {
                    autoLogin()
                } else {
                    try {
                        findNavController().navigate(R.id.toLoginMethod)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun startTimer() {
        // The callback is posted on the main looper, so gotoNextScreen runs on the UI thread. Each
        // call to startTimer posts a separate callback.
        Handler(requireContext().mainLooper).postDelayed({
            gotoNextScreen()
        }, SPLASH_DURATION)
    }
}
