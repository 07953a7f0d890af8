/*
 * Checks the received-content screen, where programs and nutrition plans shared by another account
 * arrive, against the stub server. A Sender account shares content through the server's HTTP API.
 * The test then accepts, rejects and deletes entries through the UI. It compares row texts,
 * dialogs and navigation with the share and content records in the server's database. The private
 * helpers read only the laid-out children of one list that serves both tabs, and walk the confirm
 * and acknowledge dialogs. A second test covers the empty state on both tabs.
 */
package com.ralrotia.smartfitness.ui.received

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.received.ReceivedScreens.Sender
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.TestApp.dialog
import com.ralrotia.smartfitness.ui.received.ReceivedScreens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.nutritionPlans
import stubserver.programs
import stubserver.shares

/** Programs and plans other users of the stand-in sent: accepted, rejected, deleted, or none at all. */
@RunWith(RobolectricTestRunner::class)
class ReceivedContentTest {

    /**
     * The same list view serves the programs and plans tabs, so every helper reads whichever tab
     * is shown.
     */
    private fun list(activity: FragmentActivity) = TestApp.view<RecyclerView>(activity, R.id.programsListView)

    private fun rows(activity: FragmentActivity): List<String> {
        val list = list(activity)
        // Only children currently laid out are read. This covers the two short lists used here,
        // but not rows scrolled off screen.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameView).text.toString() }
    }

    private fun senders(activity: FragmentActivity): List<String> {
        val list = list(activity)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.senderNameView).text.toString() }
    }

    /** Taps [buttonId] in the row whose title ends with [name]. */
    private fun tapInRow(activity: FragmentActivity, name: String, buttonId: Int) {
        val list = list(activity)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nameView).text.endsWith(name) }
        row.findViewById<View>(buttonId).performClick()
        TestApp.idle()
    }

    private fun confirm(activity: FragmentActivity, tag: String) {
        // Idling first lets the tapped button add its dialog, so the lookup finds it. The !! fails
        // fast when it is absent.
        TestApp.idle()
        tapInDialog(dialog(activity, tag)!!, R.id.yesBtn)
    }

    private fun acknowledge(activity: FragmentActivity) {
        // Acceptance is answered by the server asynchronously, and the OK dialog appears only
        // after that answer.
        waitFor("the accepted message") { dialog(activity, "ProgramReceivedFragment.OkDialog") != null }
        tapInDialog(dialog(activity, "ProgramReceivedFragment.OkDialog")!!, R.id.okBtn)
    }

    private fun openReceived(activity: FragmentActivity) {
        ReceivedScreens.openDrawerEntry(activity, R.id.drawerProgramReceivedBtn)
        waitForDestination(activity, R.id.receivedProgramsFragment)
    }

    private fun showPlans(activity: FragmentActivity) {
        TestApp.view<ReceivedContentTabsView>(activity, R.id.tabsView).findViewById<View>(R.id.nutrition_view).performClick()
        TestApp.idle()
    }

    @Test
    fun programsAndPlansFromAnotherUserAreAcceptedRejectedAndDeleted() {
        val (email, activity) = ProgramScreens.signedIn()
        val ben = Sender("Ben")
        ben.shareProgram("Leg day", email)
        ben.shareProgram("Arm day", email)
        ben.sharePlan("Lean week", email)
        ben.sharePlan("Bulk week", email)
        val db = TestApp.server.db
        val me = db.userByEmail(email)!!

        openReceived(activity)
        waitFor("the received programs") { rows(activity).size == 2 }
        assertEquals(listOf("Ben", "Ben"), senders(activity))
        tapInRow(activity, "Leg day", R.id.acceptBtn)
        acknowledge(activity)
        // Accepting a program moves to the custom programs screen, where the accepted program must
        // appear.
        waitForDestination(activity, R.id.customProgramsFragment)
        waitFor("the accepted program among the custom programs") {
            "Leg day" in texts(TestApp.view(activity, R.id.programsRecyclerView))
        }
        // The server now holds exactly one program for this user, the accepted one, under the name
        // Ben gave it.
        assertEquals(listOf("Leg day"), me.programs().map { it.getAsJsonObject("programInfo").get("programName").asString })

        // Going back to the main screen and reopening reloads the received list, which now has
        // only Arm day.
        activity.onBackPressed()
        waitForDestination(activity, R.id.mainFragment)
        openReceived(activity)
        waitFor("the one program left") { rows(activity).size == 1 }
        tapInRow(activity, "Arm day", R.id.deleteBtn)
        confirm(activity, "ProgramReceivedFragment.DeleteProgram")
        waitFor("the deleted program gone") { rows(activity).isEmpty() }
        // Deleting removes the share record itself, so no program share to this user is left, and
        // the empty state shows.
        assertTrue(db.shares().programs.none { it.toUserId == me.id })
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.noContentContainer).visibility)

        showPlans(activity)
        waitFor("the received plans") { rows(activity).size == 2 }
        tapInRow(activity, "Bulk week", R.id.rejectBtn)
        confirm(activity, "ProgramReceivedFragment.RejectPlan")
        // The rejected plan's row disappears, leaving only the other plan.
        waitFor("the rejected plan gone") { rows(activity) == listOf("Lean week") }
        tapInRow(activity, "Lean week", R.id.acceptBtn)
        acknowledge(activity)
        // Accepting a plan leads to the nutrition screen instead of custom programs.
        waitForDestination(activity, R.id.nutritionFragment)
        assertEquals(listOf("Lean week"), me.nutritionPlans().plans.map { it.name })
        assertTrue(db.shares().plans.none { it.toUserId == me.id })

        // Ben's plans no longer reach this user after the reject; another sender's still do.
        val refused = runCatching { ben.sharePlan("Cut week", email) }.exceptionOrNull()
        // The failure message from Sender.call holds the status code between a colon and a space,
        // so a 403 shows up as ": 403 ". A null exception becomes an empty message and fails here,
        // printing "null".
        assertTrue("$refused", ": 403 " in refused?.message.orEmpty())
        Sender("Cleo").sharePlan("Cut week", email)
        // Only Cleo's plan reaches this user, checked by mapping each share's sender id back to a
        // username.
        assertEquals(listOf("Cleo"), db.shares().plans.filter { it.toUserId == me.id }.map { db.userById(it.fromUserId)!!.username })
    }

    @Test
    fun nothingReceivedShowsTheEmptyStateOnBothTabs() {
        val (_, activity) = ProgramScreens.signedIn()
        openReceived(activity)
        TestApp.idle()
        val empty = TestApp.view<View>(activity, R.id.noContentContainer)
        val label = TestApp.view<TextView>(activity, R.id.noContentLabel)
        // The empty state appears once the empty answer has arrived, so it is polled.
        waitFor("the empty state") { empty.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.no_programs_received_yet), label.text.toString())
        // Switching to the plans tab keeps the same container visible but changes its label's
        // text.
        showPlans(activity)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.no_plans_received_yet), label.text.toString())
    }
}
