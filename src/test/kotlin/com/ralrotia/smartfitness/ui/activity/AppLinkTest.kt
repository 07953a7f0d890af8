/*
 * Checks that a share link opened as an ACTION_VIEW intent lands a signed-in user on the received
 * programs screen. ProgramScreens.signedIn must run first, so that MainActivity's auto-login finds
 * a user when it handles the link.
 */
package com.ralrotia.smartfitness.ui.activity

import android.content.Intent
import android.net.Uri
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A shared-program link opens the app on the received programs, once the user is logged in. */
@RunWith(RobolectricTestRunner::class)
class AppLinkTest {

    @Test
    fun aShareLinkOpensTheReceivedProgramsAfterAutoLogin() {
        ProgramScreens.signedIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.workout-host.example/share/link/4f2a9c1e7b3d"))
        // setup drives the activity through create, start and resume, so the link intent is
        // handled as on a real launch.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        waitForDestination(activity, R.id.receivedProgramsFragment)
    }
}
