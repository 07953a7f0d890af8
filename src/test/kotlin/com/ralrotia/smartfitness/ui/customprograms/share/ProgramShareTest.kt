/*
 * Checks sharing a saved program from the custom programs list against the test server.
 * shareFromList builds the common path: sign in, save one program, relaunch, open the list and tap
 * the card's share action. Each test then checks where that path lands. A premium user reaches the
 * share screen, sends the program to a second account found by name and also gets a link, both
 * read back from the server's shares. A free user lands on the premium screen instead.
 */
package com.ralrotia.smartfitness.ui.customprograms.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.type
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.shares

/** Sharing a program from the custom programs list: premium only. */
@RunWith(RobolectricTestRunner::class)
class ProgramShareTest {

    /** A user with one saved program, on the custom programs list, its share action tapped. */
    private fun shareFromList(premium: Boolean): FragmentActivity {
        ProgramScreens.signedIn(premium = premium)
        ProgramScreens.save(ProgramScreens.cardioProgram("Intervals"))
        val activity = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(activity)
        // single() fails unless exactly the one saved program is listed, so the buttons tapped
        // below belong to it.
        val card = ProgramScreens.programCards(activity).single()
        card.findViewById<View>(R.id.moreBtn).performClick()
        // Idling lets the card's more menu open and lay out before its share button is tapped.
        TestApp.idle()
        card.findViewById<View>(R.id.shareBtn).performClick()
        TestApp.idle()
        return activity
    }

    @Test
    fun premiumUserSendsTheProgramToAnotherUserAndAsALink() {
        // The nanoTime suffix makes the name unique on the server, so the search below can expect
        // exactly one match.
        val friendName = "Bruno${System.nanoTime()}"
        // The friend's account is made first; shareFromList then signs in the sender, so the
        // program goes to another user.
        val (friendEmail, _) = ProgramScreens.signedIn(name = friendName)
        val friend = TestApp.server.db.userByEmail(friendEmail)!!

        val activity = shareFromList(premium = true)
        waitForDestination(activity, R.id.programShareFragment)
        type(activity, R.id.editTextSearch, friendName)
        waitFor("the found user") { TestApp.view<RecyclerView>(activity, R.id.usersRecyclerView).adapter!!.itemCount == 1 }
        val users = TestApp.view<RecyclerView>(activity, R.id.usersRecyclerView)
        assertEquals(friendName, row(users, 0).findViewById<TextView>(R.id.nameView).text.toString())
        row(users, 0).findViewById<View>(R.id.sendBtn).performClick()
        waitFor("the sent mark") { row(users, 0).findViewById<View>(R.id.sentView).visibility == View.VISIBLE }
        // single fails if the server holds no share to the friend, or more than one.
        val received = TestApp.server.db.shares().programs.single { it.toUserId == friend.id }
        assertEquals("Intervals", received.program.getAsJsonObject("programInfo").get("programName").asString)

        click(activity, R.id.topBarShareExternalBtn)
        waitFor("the share sheet") { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent, whose text is the link.
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith("${TestApp.server.baseUrl}share/link/"))
        // The link's last path segment must be a key of the server's stored links.
        assertTrue(TestApp.server.db.shares().links.containsKey(link.substringAfterLast('/')))
    }

    @Test
    fun freeUserIsSentToThePremiumScreen() {
        // A free user takes the same path but never reaches the share screen.
        val activity = shareFromList(premium = false)
        waitForDestination(activity, R.id.premiumFragment)
    }
}
