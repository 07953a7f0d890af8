/*
 * Helpers the Robolectric tests share to drive the real app. launch first touches server so it is
 * started and registered before app code reads its address, then creates the two init providers
 * and the activity. waitFor pumps the main looper until a condition holds. The view, type and
 * click helpers act on the fragment the nav host shows, and signUp chains them through the start
 * screens. click and tapInDialog idle 600 ms afterwards so that the work a tap posts has run.
 */
package com.ralrotia.smartfitness

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

/**
 * Test host: the backend stand-in (one per test JVM, since the app reads its address once) and
 * the app started as the platform would start it, with the content providers the manifest names.
 */
object TestApp {
    /**
     * lazy makes start and useForApp run once per JVM, on first access.
     */
    val server: StubServer by lazy { StubServer().start().useForApp() }

    fun launch(): ActivityController<MainActivity> {
        // Read only for its side effect: it starts the lazy server before the app.
        server
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.ralrotia.smartfitness.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ralrotia.smartfitness.FacebookInitProvider")
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Runs the main looper (and its clock) until [condition] holds, while the stand-in answers. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Wall-clock time bounds the wait while the looper's clock moves in 100 ms steps, so a
            // real 15 s can cover far more app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    fun currentDestination(activity: FragmentActivity): Int? =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    fun waitForDestination(activity: FragmentActivity, id: Int) =
        waitFor(activity.resources.getResourceEntryName(id)) { currentDestination(activity) == id }

    /** The fragment the nav host shows now. */
    fun currentFragment(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(activity: FragmentActivity, id: Int): T = currentFragment(activity).requireView().findViewById(id)

    fun type(activity: FragmentActivity, id: Int, text: String) = view<EditText>(activity, id).setText(text)

    fun click(activity: FragmentActivity, id: Int) {
        view<View>(activity, id).performClick()
        idle()
    }

    /** Signs a new user up through the start screens; returns the activity on the main screen and the email. */
    fun signUp(username: String = "Anna"): Pair<FragmentActivity, String> {
        server
        // Logs out first so that the launch reaches the login-method screen even when an earlier
        // test left a user signed in.
        UserManager.logout()
        val activity = launch().get()
        waitForDestination(activity, R.id.loginMethodFragment)
        click(activity, R.id.buttonSignUp)
        waitForDestination(activity, R.id.signUpFragment)
        val email = newEmail()
        type(activity, R.id.usernameView, username)
        type(activity, R.id.emailView, email)
        type(activity, R.id.passwordView, "secret1")
        click(activity, R.id.signUpBtn)
        waitForDestination(activity, R.id.mainFragment)
        return activity to email
    }

    fun dialog(activity: FragmentActivity, tag: String): DialogFragment? =
        currentFragment(activity).childFragmentManager.findFragmentByTag(tag) as? DialogFragment

    fun tapInDialog(dialog: DialogFragment, id: Int) {
        dialog.dialog!!.findViewById<View>(id).performClick()
        idle()
    }

    /** The text of the app's alert (Helper's) on the current screen, if one shows. */
    fun alertText(activity: FragmentActivity): String? =
        dialog(activity, "Helper.Alert")?.dialog?.findViewById<TextView>(R.id.messageView)?.text?.toString()

    private var counter = 0

    /** A new user's address, so that tests sharing one stand-in never meet each other's data. */
    fun newEmail() = "user${System.nanoTime()}${counter++}@example.com"
}
