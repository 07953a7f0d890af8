/*
 * Checks the weight history screen. A free user with three weigh-ins sees them newest first, with
 * the difference to the one before, and deletes the newest after a dated confirmation. The test
 * checks both the list and the server's tracker, then the dashboard's current weight after going
 * back. A second test turns the network off and expects the missing-connection toast.
 */
package com.ralrotia.smartfitness.ui.weight

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.TestApp.dialog
import com.ralrotia.smartfitness.ui.weight.WeightScreens.dialogText
import com.ralrotia.smartfitness.ui.weight.WeightScreens.rows
import com.ralrotia.smartfitness.TestApp.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.weightTrackerOrNull
import java.time.LocalDate

/** The history: a free user sees the newest three weigh-ins with their notes, and deletes one. */
@RunWith(RobolectricTestRunner::class)
class WeightHistoryTest {

    @Test
    fun historyShowsTheNewestWeighInsAndDeletesOne() {
        val (activity, email) = WeightScreens.signUp()
        WeightScreens.setGoals(activity, email, 80, 70)
        WeightScreens.addWeight(activity, 79, 0, "first")
        WeightScreens.addWeight(activity, 78, 5, "second")
        WeightScreens.addWeight(activity, 78, 0, "third")
        click(activity, R.id.historyBtn)
        waitForDestination(activity, R.id.weightHistoryFragment)
        val list = TestApp.view<RecyclerView>(activity, R.id.historyList)
        waitFor("the history") { list.adapter!!.itemCount > 0 }
        fun weights() = rows(list).map { it.findViewById<TextView>(R.id.weightValue).text.toString() }
        // Values are formatted with the app's own formatKgValue, so the comparison does not depend
        // on the locale or unit text.
        assertEquals(listOf(78f, 78.5f, 79f).map { activity.formatKgValue(it) }, weights())
        // The newest row shows its change from the weigh-in before: 78.0 − 78.5 = −0.5.
        assertEquals(activity.formatKgValue(-0.5f), rows(list)[0].findViewById<TextView>(R.id.differenceValue).text.toString())
        // The premium description is visible for a free user, whose history is limited.
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.prem_desc).visibility)

        // The newest row opens to its note and is deleted after the confirmation
        rows(list)[0].findViewById<View>(R.id.arrow).performClick()
        TestApp.idle()
        val newest = rows(list)[0]
        assertEquals("third", newest.findViewById<TextView>(R.id.notesTv).text.toString())
        newest.findViewById<View>(R.id.deleteBtn).performClick()
        TestApp.idle()
        val confirm = dialog(activity, "WeightHistoryFragment.DeleteWeightDialog")!!
        // All weigh-ins were made today, so the confirmation shows today's date in ISO form.
        assertEquals(LocalDate.now().toString(), dialogText(confirm, R.id.dateValue))
        tapInDialog(confirm, R.id.yesBtn)
        waitFor("the shorter history") { weights().first() == activity.formatKgValue(78.5f) }
        // With the newest gone, the three newest entries are 78.5, 79 and the START weight 80.
        assertEquals(listOf(78.5f, 79f, 80f).map { activity.formatKgValue(it) }, weights())
        // The server's tracker, in date order, holds the START entry and the two remaining
        // weigh-ins.
        assertEquals(listOf(80.0, 79.0, 78.5), TestApp.server.db.userByEmail(email)!!.weightTrackerOrNull!!.chronological().map { it.weight })

        activity.onBackPressed()
        waitForDestination(activity, R.id.weightTrackerFragment)
        TestApp.idle()
        // The dashboard reloads and shows the new latest weight, 78.5.
        waitFor("the dashboard's current weight") { WeightScreens.text(activity, R.id.currentWeight).startsWith("78.5") }
    }

    @Test
    fun offlineTheHistoryReportsTheMissingConnection() {
        val (activity, email) = WeightScreens.signUp()
        WeightScreens.setGoals(activity, email, 80, 70)
        // With no active network the app treats the device as offline, so the history screen never
        // reaches the server.
        shadowOf(App.instance.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(activity, R.id.historyBtn)
        waitForDestination(activity, R.id.weightHistoryFragment)
        waitFor("the connection error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_internet_connection) }
    }
}
