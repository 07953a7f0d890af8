/*
 * Robolectric tests of the onboarding flow against the test server. Each test starts logged out
 * and launches the app, which goes from the splash screen to the login-method screen. From there
 * the test drives sign-up, login, password recovery, logout or the language picker. Most steps are
 * a click or typed text followed by waitForDestination or waitFor, because the app's server calls
 * finish later. Auto-login and language are checked by launching a new activity, which must pick
 * up the state the earlier one stored.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.alertText
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.type
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.recoveryEmails

/** Start, sign-up, login, recovery, auto-login, logout and language, through the app's screens. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun loggedOut() {
        // The value is unused; reading it runs whatever the property's getter does before any
        // launch.
        TestApp.server
        // Clears any user left from an earlier test, so the app opens on the login-method screen.
        UserManager.logout()
    }

    private fun toLoginMethod(): FragmentActivity {
        val activity = TestApp.launch().get()
        // Right after launch the splash screen is current; it moves on to the login-method screen
        // by itself.
        assertEquals(R.id.splashFragment, TestApp.currentDestination(activity))
        waitForDestination(activity, R.id.loginMethodFragment)
        return activity
    }

    /**
     * Must start on the login-method screen. It ends on the main screen, which needs the server to
     * accept the sign-up.
     */
    private fun signUp(activity: FragmentActivity, email: String, password: String) {
        click(activity, R.id.buttonSignUp)
        waitForDestination(activity, R.id.signUpFragment)
        type(activity, R.id.usernameView, "Anna")
        type(activity, R.id.emailView, email)
        type(activity, R.id.passwordView, password)
        click(activity, R.id.signUpBtn)
        waitForDestination(activity, R.id.mainFragment)
    }

    @Test
    fun signUpThenAutoLoginAtNextStartThenLogoutFromDrawer() {
        val email = TestApp.newEmail()
        signUp(toLoginMethod(), email, "secret1")
        assertTrue(UserManager.isLoggedIn())
        // users.last holds only if this sign-up added the newest user on the server.
        assertEquals(email, TestApp.server.db.users.last().email)

        // No logout runs between the launches, so this launch must log the user in by itself.
        val next = TestApp.launch().get()
        waitForDestination(next, R.id.mainFragment)
        assertEquals("Anna", UserManager.currentUser.username)

        val drawer = next.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(next.findViewById<View>(R.id.mainNavigationView))
        TestApp.idle()
        // The drawer was opened and idled first, so the logout button can be clicked.
        next.findViewById<View>(R.id.drawerLogoutBtn).performClick()
        waitForDestination(next, R.id.loginMethodFragment)
        assertFalse(UserManager.isLoggedIn())
    }

    @Test
    fun loginWithEmailAndItsErrors() {
        val email = TestApp.newEmail()
        signUp(toLoginMethod(), email, "secret1")
        // Logs out in the same process, so the next launch shows the login-method screen again.
        UserManager.logout()

        val activity = toLoginMethod()
        click(activity, R.id.loginBtn)
        waitForDestination(activity, R.id.loginFragment)
        type(activity, R.id.emailView, email)
        click(activity, R.id.loginBtn)
        // The error is read without a wait, so it comes from a check the screen makes before any
        // request.
        assertEquals(activity.getString(R.string.empty_password), alertText(activity))

        type(activity, R.id.passwordView, "wrong")
        click(activity, R.id.loginBtn)
        // This message arrives only after the server has answered, so it is polled.
        waitFor("the server's answer") { alertText(activity) == "Wrong email or password" }

        type(activity, R.id.passwordView, "secret1")
        click(activity, R.id.loginBtn)
        waitForDestination(activity, R.id.mainFragment)
        assertTrue(UserManager.isLoggedIn())
    }

    @Test
    fun passwordRecoveryRequestReachesTheServer() {
        val email = TestApp.newEmail()
        signUp(toLoginMethod(), email, "secret1")
        UserManager.logout()

        val activity = toLoginMethod()
        click(activity, R.id.loginBtn)
        waitForDestination(activity, R.id.loginFragment)
        click(activity, R.id.forgotPasswordBtn)
        waitForDestination(activity, R.id.forgotPasswordFragment)
        type(activity, R.id.emailView, email)
        click(activity, R.id.sendBtn)
        // The success panel turns visible only once the request has been answered.
        waitFor("the success panel") { TestApp.view<View>(activity, R.id.successContainer).visibility == View.VISIBLE }
        assertTrue(TestApp.server.db.recoveryEmails.contains(email))
    }

    @Test
    fun switchingToHebrewTurnsTheScreenRightToLeftAndBack() {
        val activity = toLoginMethod()
        click(activity, R.id.textViewLanguage)
        // The language dialog is found in the login-method fragment's child manager under this
        // tag.
        val alert = TestApp.currentFragment(activity).childFragmentManager
            .findFragmentByTag("LoginMethodFragment.LanguageSelectionDialog") as DialogFragment
        alert.dialog!!.findViewById<View>(R.id.hebrewContainer).performClick()
        TestApp.idle()
        // The choice is checked in LocaleManager; the layout is checked on a fresh launch, not on
        // the running activity.
        assertTrue(LocaleManager.isIw())
        val rtl = TestApp.launch().get()
        waitForDestination(rtl, R.id.loginMethodFragment)
        assertEquals(View.LAYOUT_DIRECTION_RTL, rtl.window.decorView.layoutDirection)
        fun signUpLabel(activity: FragmentActivity) = TestApp.view<TextView>(activity, R.id.buttonSignUp).text.toString()
        // At least one character between alef and tav shows that Hebrew strings were loaded.
        assertTrue(signUpLabel(rtl).any { it in '\u05D0'..'\u05EA' })

        // Sets English back, for the launch below and for later tests that expect English text.
        LocaleManager.setEn()
        val ltr = TestApp.launch().get()
        waitForDestination(ltr, R.id.loginMethodFragment)
        assertEquals(View.LAYOUT_DIRECTION_LTR, ltr.window.decorView.layoutDirection)
        assertEquals("Create an account", signUpLabel(ltr))
    }
}
