/*
 * One Robolectric test of the premium screen for a signed-in free user. Restoring purchases and
 * applying a gym code both fail. The test then checks that the user is still not premium in
 * IabHelper, in UserManager and on the server. Each failure shows an alert that the test waits
 * for. The restore alert is dismissed and idled away before the gym-code button is tapped. Closing
 * the screen returns to the main screen, where the premium button is still shown.
 */
package com.ralrotia.smartfitness.ui.onboard

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.TestApp.alertText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The premium screen's restore and gym code: with no store and a refusing stand-in, the user stays free. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @Test
    fun restoreAndARefusedGymCodeLeaveAFreeUserFree() {
        // Unlike TestApp.signUp, signedIn returns the email first and the activity second.
        val (email, activity) = ProgramScreens.signedIn()
        click(activity, R.id.topBarPremiumBtn)
        waitForDestination(activity, R.id.premiumFragment)

        // The billing client reaches no store here: the restore ends in the app's error alert.
        click(activity, R.id.restoreBtn)
        // The alert is added to the activity's own fragment manager under this tag, not to the
        // premium fragment's.
        waitFor("the restore's answer") { activity.supportFragmentManager.findFragmentByTag("Helper.Alert") != null }
        assertTrue(IabHelper.isNotPurchased())
        // The restore button stays visible after the failed restore.
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.restoreBtn).visibility)
        (activity.supportFragmentManager.findFragmentByTag("Helper.Alert") as DialogFragment).dismiss()
        TestApp.idle()

        click(activity, R.id.gymCodeBtn)
        // The !! fails if the gym-code dialog did not open.
        val alert = TestApp.dialog(activity, "PremiumFragment.GymCodeAlert")!!
        alert.dialog!!.findViewById<EditText>(R.id.codeView).setText("GYM-2024")
        TestApp.tapInDialog(alert, R.id.applyBtn)
        // Waits for the error alert with exactly this text.
        waitFor("the stand-in's refusal") { alertText(activity) == "This gym code is not valid" }
        // After the refusal the user stays on the premium screen.
        assertEquals(R.id.premiumFragment, TestApp.currentDestination(activity))
        assertTrue(IabHelper.isNotPurchased())
        // The user is checked as free on both the client and the server.
        assertFalse(UserManager.currentUser.hasSubscription)
        assertFalse(TestApp.server.db.userByEmail(email)!!.hasSubscription)

        click(activity, R.id.closeBtn)
        waitForDestination(activity, R.id.mainFragment)
        // The premium button in the top bar is still shown for the free user.
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.topBarPremiumBtn).visibility)
    }
}
