/*
 * Shared helpers for the body-fat and measurement tests. signedUpUser creates a user through the
 * real sign-up screens, rewrites that user's record on the test server, and relaunches so that
 * auto-login loads it. The other helpers find views, dialogs and screens on whatever fragment the
 * nav host is showing. Dialogs are looked up in the current fragment's child fragment manager, so
 * they can be reached only after TestApp.idle has let them attach.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.common.view.MeasureInputView
import com.shawnlin.numberpicker.NumberPicker
import java.time.LocalDate
import stubserver.UserRecord
import java.time.ZoneId

/** The body-fat and measurement tests' way in, and the taps their screens take. */
object BodyScreens {

    /**
     * A new user signed up through the start screens, whose profile (as the stand-in keeps it) is a
     * 30-year-old man of 180 cm and 80 kg, made premium when asked; then the app is started again so
     * that its auto-login reads that user. Returns the activity on the main screen and the user as
     * the stand-in keeps it.
     */
    fun signedUpUser(premium: Boolean = false): Pair<FragmentActivity, UserRecord> {
        val (_, email) = TestApp.signUp()

        // The profile is changed in the server's db directly, not through the app, so the app sees
        // it only after the relaunch below.
        val user = TestApp.server.db.userByEmail(email)!!.apply {
            gender = "Male"
            height = 180.0
            weight = 80.0
            // The birthday is thirty years and ten days back, so the age reads 30 on any run day.
            // It is taken at the start of that day in the device's time zone and stored as epoch
            // milliseconds.
            birthDay = LocalDate.now().minusYears(30).minusDays(10)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        if (premium) TestApp.server.db.grantSubscription(email)

        val activity = TestApp.launch().get()
        waitForDestination(activity, R.id.mainFragment)
        // The main screen can appear before auto-login has loaded the profile, so waiting for the
        // weight of 80 ensures later reads of the user panel see the new values.
        waitFor("the user's profile") { UserManager.currentUser.weight == 80.0 }
        return activity to user
    }

    /** Waits until the nav controller is at [id] and the fragment it shows there has its view. */
    fun waitForScreen(activity: FragmentActivity, id: Int) {
        waitForDestination(activity, id)
        // The destination's fragment class name, used to tell the new fragment apart from the one
        // still shown during the transition.
        val destination = (Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination
            as FragmentNavigator.Destination).className
        waitFor("the screen of ${activity.resources.getResourceEntryName(id)}") {
            // currentFragment may throw while the nav host has no fragment yet, so a failure
            // counts as not ready.
            val fragment = runCatching { TestApp.currentFragment(activity) }.getOrNull()
            fragment?.javaClass?.name == destination && fragment?.view != null
        }
    }

    fun text(activity: FragmentActivity, id: Int): String = TestApp.view<TextView>(activity, id).text.toString()

    fun dialog(activity: FragmentActivity, tag: String): DialogFragment =
        TestApp.currentFragment(activity).childFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** Taps the value of an input row and saves [value] in the number dialog it opens. */
    fun enter(activity: FragmentActivity, rowId: Int, dialogTag: String, value: Int) {
        TestApp.view<MeasureInputView>(activity, rowId).findViewById<View>(R.id.measurementValue).performClick()
        TestApp.idle()
        val dialog = dialog(activity, dialogTag)
        val picker = dialog.dialog!!.findViewById<NumberPicker>(R.id.numberPicker)
        // The picker's value is an index into displayedValues, so the position of the number's
        // text is set; indexOf gives -1 when the picker does not list that number.
        picker.value = picker.displayedValues.indexOf(value.toString())
        TestApp.tapInDialog(dialog, R.id.llSave)
    }

    fun rowValue(activity: FragmentActivity, rowId: Int): String =
        TestApp.view<MeasureInputView>(activity, rowId).findViewById<TextView>(R.id.measurementValue).text.toString()

}
