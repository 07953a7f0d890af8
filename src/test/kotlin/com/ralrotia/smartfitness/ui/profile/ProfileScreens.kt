/*
 * Helpers for the profile tests under Robolectric. They open the profile tab inside the main
 * fragment, wait for screens, tap views or edit-screen rows, find dialog fragments and answer the
 * gallery picker. Each tap is followed by TestApp.idle, so the app's posted work runs before the
 * next check. pickFromGallery must follow a tap that started ACTION_GET_CONTENT for a result,
 * while nextStarted walks through the activities started without a result.
 */
package com.ralrotia.smartfitness.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.ralrotia.smartfitness.ui.profile.view.ProfileInfoItem
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The profile tests' way in: the profile tab and its screens' dialogs. */
object ProfileScreens {

    /** Waits until the screen [destinationId] is shown, with its view, and returns it. */
    fun screen(activity: FragmentActivity, destinationId: Int): Fragment {
        waitForDestination(activity, destinationId)
        // The class name comes from the nav graph, so the caller only needs the destination id.
        val className = (Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination as FragmentNavigator.Destination).className
        // The controller can report the destination before its fragment has replaced the old one,
        // so both the class and the view are waited for.
        waitFor(className) { TestApp.currentFragment(activity).let { it.javaClass.name == className && it.view != null } }
        return TestApp.currentFragment(activity)
    }

    /**
     * Casts without checking; it throws if the current fragment is not MainFragment.
     */
    fun mainFragment(activity: FragmentActivity) = TestApp.currentFragment(activity) as MainFragment

    /** Taps the bottom bar's profile button and returns the profile page the pager shows. */
    fun openProfileTab(activity: FragmentActivity): MyProfileFragment {
        click(activity, R.id.profileBtn)
        // The page is created after the tap, so it is polled until it exists with a view.
        waitFor("the profile page") { profile(activity)?.view != null }
        return profile(activity)!!
    }

    /**
     * Returns the first MyProfileFragment among MainFragment's child fragments, or null before the
     * tab's page exists.
     */
    fun profile(activity: FragmentActivity): MyProfileFragment? =
        mainFragment(activity).childFragmentManager.fragments.filterIsInstance<MyProfileFragment>().firstOrNull()

    fun tap(fragment: Fragment, id: Int) {
        // Throws if the fragment has no view yet or has no view [id].
        fragment.requireView().findViewById<View>(id).performClick()
        TestApp.idle()
    }

    /** Taps the value of one of the edit screen's rows. */
    fun tapRow(fragment: Fragment, rowId: Int) {
        // The click goes to the row's inner valueContainer, not to the row view itself.
        fragment.requireView().findViewById<ProfileInfoItem>(rowId).findViewById<View>(R.id.valueContainer).performClick()
        TestApp.idle()
    }

    /**
     * Unlike the nutrition helper, this casts: a missing tag throws instead of returning null.
     */
    fun dialog(fragment: Fragment, tag: String): DialogFragment =
        fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** The user has let the app read the gallery. */
    fun allowGallery(activity: FragmentActivity) =
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Answers the picker the app just opened with an image file written here, as a gallery app would. */
    fun pickFromGallery(activity: FragmentActivity, color: Int) {
        val request = shadowOf(activity).nextStartedActivityForResult
        // Takes the latest startActivityForResult request off the queue; if it is not a content
        // picker, check fails with the message below.
        check(request.intent.action == Intent.ACTION_GET_CONTENT) { "no gallery was opened" }
        // nanoTime gives each picked file its own name in cacheDir.
        val file = File(activity.cacheDir, "gallery${System.nanoTime()}.png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Unlike the camera, this result carries the image as its data: a file Uri to the PNG
        // written above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        TestApp.idle()
    }

    /** Consumes the started activities up to the first with [action]; null if none. */
    fun nextStarted(activity: FragmentActivity, action: String): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == action }
}
