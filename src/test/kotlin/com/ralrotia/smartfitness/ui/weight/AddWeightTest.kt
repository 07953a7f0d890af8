/*
 * Covers weigh-ins from the weight dashboard. A free user logs three weigh-ins with notes, picks
 * an earlier note, deletes another, and on the fourth attempt is sent to premium. Each step goes
 * through the UI, and the result is checked in the user's weight tracker on the stub server. The
 * second test reaches the goal weight, walks through GoalReachedActivity, and feeds its result
 * back to the app, which opens the goals form again.
 */
package com.ralrotia.smartfitness.ui.weight

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.TestApp.dialog
import com.ralrotia.smartfitness.ui.weight.WeightScreens.pickWeight
import com.ralrotia.smartfitness.ui.weight.WeightScreens.rows
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.weight.goalreached.GoalReachedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.weightTrackerOrNull

/** Weigh-ins with notes from the dashboard: notes reused and deleted, the free limit, and a reached goal. */
@RunWith(RobolectricTestRunner::class)
class AddWeightTest {

    @Test
    fun threeWeighInsWithNotesOneReusedOneDeletedThenTheFourthAsksForPremium() {
        val (activity, email) = WeightScreens.signUp()
        // The goals are 80 and 70. The 80 is kept as the tracker's START entry, which the checks
        // below filter out.
        WeightScreens.setGoals(activity, email, 80, 70)
        // The two numbers are whole and tenths of a kilogram, so 79, 0 is stored as 79.0 and 78, 5
        // as 78.5.
        WeightScreens.addWeight(activity, 79, 0, "after the holidays")
        WeightScreens.addWeight(activity, 78, 5, "before breakfast")

        // The third weigh-in takes an earlier note from the list as it is, and deletes the other one
        WeightScreens.openAddWeight(activity)
        click(activity, R.id.dropdownBtn)
        val notes = TestApp.view<RecyclerView>(activity, R.id.notesRecycler)
        // The dropdown lists earlier notes with the newest first.
        assertEquals(listOf("before breakfast", "after the holidays"), rows(notes).map { it.findViewById<TextView>(R.id.notesTv).text.toString() })
        // Tapping a row copies its note into the text field, and the field is checked right after.
        rows(notes)[0].findViewById<View>(R.id.root).performClick()
        TestApp.idle()
        assertEquals("before breakfast", WeightScreens.text(activity, R.id.notesEditText))
        click(activity, R.id.dropdownBtn)
        // After the dropdown is reopened, row 1 is "after the holidays", the note that gets
        // deleted.
        rows(notes)[1].findViewById<View>(R.id.deleteBtn).performClick()
        TestApp.idle()
        tapInDialog(dialog(activity, "AddWeightFragment.DeleteWeightDialog")!!, R.id.yesBtn)
        // The note's deletion is confirmed by the server asynchronously, so the list size is
        // polled.
        waitFor("the note's deletion") { notes.adapter!!.itemCount == 1 }
        pickWeight(activity, R.id.startWeightTv, 78)
        WeightScreens.saveWeight(activity)

        val tracker = TestApp.server.db.userByEmail(email)!!.weightTrackerOrNull!!
        // The START entry holds the goal's start weight, not a weigh-in, so it is excluded.
        val logged = tracker.chronological().filter { it.flag != "START" }
        assertEquals(listOf(79.0, 78.5, 78.0), logged.map { it.weight })
        // The picked note is kept as that note, not stored a second time.
        assertEquals(listOf("before breakfast"), tracker.notes.map { it.note })
        // The second and third weigh-ins point to the same note id, while the first lost its note
        // with the deletion.
        assertEquals(logged[1].noteId, logged[2].noteId)
        assertEquals(null, logged[0].noteId)

        // A free user's fourth weigh-in leads to the premium screen instead
        waitFor("the dashboard's weights") { WeightScreens.text(activity, R.id.currentWeight).startsWith("78.0") }
        click(activity, R.id.addWeightBtn)
        waitForDestination(activity, R.id.premiumFragment)
        // The refused fourth attempt adds nothing to the tracker.
        assertEquals(3, tracker.chronological().count { it.flag != "START" })
    }

    @Test
    fun reachingTheGoalOpensTheGoalReachedScreenWhichLeadsToANewGoal() {
        val (activity, email) = WeightScreens.signUp()
        // The goal is 79, so the weigh-in of 78.8 below reaches it.
        WeightScreens.setGoals(activity, email, 80, 79)
        WeightScreens.openAddWeight(activity)
        pickWeight(activity, R.id.startWeightTv, 78, 8)
        click(activity, R.id.topBarSave)
        // The goal screen is started for a result. Robolectric records it but does not run it, so
        // the test waits for the record.
        waitFor("the goal-reached screen") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoalReachedActivity::class.java.name, started.intent.component!!.className)
        // The server marks the reaching entry with the GOAL flag.
        assertEquals("GOAL", TestApp.server.db.userByEmail(email)!!.weightTrackerOrNull!!.entries.last().flag)

        // The goal activity is built by hand from the recorded intent so its screen can be driven.
        val goalReached = Robolectric.buildActivity(GoalReachedActivity::class.java, started.intent).setup().get()
        assertEquals("Anna", goalReached.findViewById<TextView>(R.id.userName).text.toString())
        // Done stays disabled until the checkbox is ticked.
        assertFalse(goalReached.findViewById<Button>(R.id.doneBtn).isEnabled)
        goalReached.findViewById<View>(R.id.checkbox).performClick()
        assertTrue(goalReached.findViewById<Button>(R.id.doneBtn).isEnabled)
        goalReached.findViewById<View>(R.id.doneBtn).performClick()
        TestApp.idle()
        val ask = goalReached.supportFragmentManager.findFragmentByTag("ConfirmNewGoal") as DialogFragment
        tapInDialog(ask, R.id.yesBtn)
        // Confirming a new goal finishes the goal activity.
        assertTrue(goalReached.isFinishing)

        // Back in the app, the answer closes the weigh-in and opens the goals again
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        waitForDestination(activity, R.id.addTargetFragment)
        // The new goals form starts from the old start weight, 80.0.
        assertEquals(activity.getString(R.string.weight_unit, "80.0"), WeightScreens.text(activity, R.id.startWeightTv))
    }
}
