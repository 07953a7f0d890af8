/*
 * Walks one user through the weight goals in a single test. It covers setting them from the home
 * card, the refusal of an empty save, and the values on the dashboard and in the test server's
 * record. It then checks a later goal change and the profile panel, which shows the same weights
 * and links back to the dashboard.
 */
package com.ralrotia.smartfitness.ui.weight

import android.view.View
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.profile.ProfileScreens
import com.ralrotia.smartfitness.TestApp.dialog
import com.ralrotia.smartfitness.ui.weight.WeightScreens.dialogText
import com.ralrotia.smartfitness.ui.weight.WeightScreens.pickWeight
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.weight.WeightScreens.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.weightTrackerOrNull

/** Start, current and goal weights: set from the home card, shown on the dashboard and the profile panel, changed from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class WeightTargetTest {

    @Test
    fun goalsSetFromTheHomeCardShowOnTheDashboardAndTheProfilePanel() {
        val (activity, email) = WeightScreens.signUp()
        val kg = activity.getString(R.string.kg)
        click(activity, R.id.weightCard)
        waitForDestination(activity, R.id.addTargetFragment)

        // Saving with no weights is refused with the screen's own message
        click(activity, R.id.topBarSave)
        // The refusal arrives in the dialog tagged as the success dialog, which carries the
        // fill-in message instead.
        val refusal = dialog(activity, "AddWeightFragment.SuccessDialog")!!
        assertEquals(activity.getString(R.string.please_fill_details), dialogText(refusal, R.id.messageView))
        tapInDialog(refusal, R.id.okBtn)
        // Dismissing the refusal leaves the user on the goals screen.
        assertEquals(R.id.addTargetFragment, TestApp.currentDestination(activity))

        // The wheels give kilograms and tenths, so 82 and 5 make 82.5; the goal's tenth defaults
        // to 0, making 75.0.
        pickWeight(activity, R.id.startWeightTv, 82, 5)
        pickWeight(activity, R.id.targetWeightTv, 75)
        click(activity, R.id.topBarSave)
        waitForDestination(activity, R.id.weightTrackerFragment)
        waitFor("the dashboard's weights") { text(activity, R.id.goalWeight) == "75.0 $kg" }
        assertEquals("82.5 $kg", text(activity, R.id.startWeight))
        // With no weigh-ins yet, the current weight equals the start weight.
        assertEquals("82.5 $kg", text(activity, R.id.currentWeight))
        // Lose, since the goal of 75 lies below the start of 82.5.
        assertEquals(activity.getString(R.string.lose), text(activity, R.id.goalMaintainTv))
        val tracker = TestApp.server.db.userByEmail(email)!!.weightTrackerOrNull!!
        assertEquals(82.5, tracker.startWeight, 0.0)
        assertEquals(75.0, tracker.goalWeight, 0.0)

        // Tapping a value opens the goals with the saved values; a new goal updates them
        click(activity, R.id.goalWeight)
        waitForDestination(activity, R.id.addTargetFragment)
        // The goals screen reopens with the saved start, formatted through weight_unit.
        assertEquals(activity.getString(R.string.weight_unit, "82.5"), text(activity, R.id.startWeightTv))
        pickWeight(activity, R.id.targetWeightTv, 78)
        click(activity, R.id.topBarSave)
        waitForDestination(activity, R.id.weightTrackerFragment)
        waitFor("the new goal") { text(activity, R.id.goalWeight) == "78.0 $kg" }
        // tracker was fetched before the change, so this holds only if the server updates that
        // same record object.
        assertEquals(78.0, tracker.goalWeight, 0.0)

        // The profile panel shows the same weights and leads to the dashboard
        activity.onBackPressed()
        waitForDestination(activity, R.id.mainFragment)
        TestApp.idle()
        val profile = ProfileScreens.openProfileTab(activity)
        fun panel(id: Int) = profile.requireView().findViewById<TextView>(id).text.toString()
        // The panel formats through format_kg_value without the trailing .0 the dashboard shows,
        // so it expects 78 rather than 78.0.
        waitFor("the profile's weight panel") { panel(R.id.goalWeight) == activity.getString(R.string.format_kg_value, "78") }
        assertEquals(activity.getString(R.string.format_kg_value, "82.5"), panel(R.id.startWeight))
        assertEquals(activity.getString(R.string.format_kg_value, "82.5"), panel(R.id.currentWeight))
        // Tapping the panel leads back to the dashboard.
        profile.requireView().findViewById<View>(R.id.profileWeightView).performClick()
        waitForDestination(activity, R.id.weightTrackerFragment)
    }
}
