/*
 * Drives a signed-up premium user through the screens. The user sets the goal to lose, records two
 * measurements, selects both history rows and compares them. The test then reads the comparison
 * screen's texts, bars, date row colours and smiley. record() returns to the main screen after
 * each save. The lose goal chosen first decides which smiley is expected.
 */
package com.ralrotia.smartfitness.ui.measurements

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.enter
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.waitForScreen
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Two measurements compared by a premium user, coloured by the user's goal. */
@RunWith(RobolectricTestRunner::class)
class MeasurementsComparisonTest {

    /**
     * Opens the measurement screen, enters the neck and waist through the value dialog found by
     * its tag, and saves. It then goes back from the details screen to the history.
     */
    private fun record(activity: FragmentActivity, neck: Int, waist: Int) {
        click(activity, R.id.measurementsCard)
        waitForScreen(activity, R.id.measurementsFragment)
        enter(activity, R.id.neckView, "MeasurementFragment.MeasurementValueDialog", neck)
        enter(activity, R.id.waistView, "MeasurementFragment.MeasurementValueDialog", waist)
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.measurementDetailsFragment)
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.measurementsHistoryFragment)
    }

    @Test
    fun premiumUserComparesTwoMeasurements() {
        val (activity, _) = BodyScreens.signedUpUser(premium = true)
        click(activity, R.id.measurementsCard)
        waitForScreen(activity, R.id.measurementsFragment)
        click(activity, R.id.goalBtn)
        TestApp.tapInDialog(BodyScreens.dialog(activity, "MeasurementsFragment.GoalDialog"), R.id.loseContainer)
        // The goal is set in the user's data, so the test waits on currentUser instead of on a
        // view.
        waitFor("the goal") { UserManager.currentUser.goal == User.Goal.Lose }
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.mainFragment)

        record(activity, neck = 40, waist = 90)
        // Back from a history reached by saving leaves the measurement screens.
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.mainFragment)
        // The second record gives a neck of 38 after 40 and a waist of 85 after 90.
        record(activity, neck = 38, waist = 85)

        val list = TestApp.view<RecyclerView>(activity, R.id.historyList)
        // Both saved measurements must be listed before compare mode can select them.
        waitFor("two rows") { list.childCount == 2 }
        click(activity, R.id.compareBtn)
        list.getChildAt(0).findViewById<View>(R.id.card).performClick()
        list.getChildAt(1).findViewById<View>(R.id.card).performClick()
        click(activity, R.id.compareItBtn)
        waitForScreen(activity, R.id.measurementsComparisonFragment)

        // The neck is 40 − 38 = 2 cm lost and the waist 90 − 85 = 5 cm lost, 7 cm in total. The
        // bust was never entered, so it shows the neutral text.
        assertEquals("In total you lost 7 cm", text(activity, R.id.resultText))
        assertEquals("Lost 2 cm", text(activity, R.id.neckResult))
        assertEquals("Lost 5 cm", text(activity, R.id.waistResult))
        assertEquals(activity.getString(R.string.comparison_measure_result_neutral), text(activity, R.id.bustResult))
        val neckBars = TestApp.view<ViewGroup>(activity, R.id.neckGraphContainer)
        val barValues = (0 until neckBars.childCount).mapNotNull { neckBars.getChildAt(it).findViewById<TextView>(R.id.value)?.text?.toString() }
        // The neck bars show both values, 38 cm first.
        assertEquals(listOf("38 cm", "40 cm"), barValues)
        // Each date row, bound again, keeps the colour of its bars.
        val dates = TestApp.view<RecyclerView>(activity, R.id.dates)
        // Rebinding both date rows checks that binding again keeps each row's colour sign.
        dates.adapter!!.notifyItemRangeChanged(0, 2)
        TestApp.idle()
        // Reads the solid colour of a GradientDrawable background; a view with any other
        // background fails the cast.
        fun color(view: View) = (view.background as GradientDrawable).color!!.defaultColor
        for (row in 0..1) {
            val sign = dates.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.colorSign)
            assertEquals(color(neckBars.getChildAt(row).findViewById(R.id.line)), color(sign))
        }
        // Losing is what this user wants.
        val smiley = TestApp.view<ImageView>(activity, R.id.resultSmiley).drawable
        // The user chose to lose and did lose, so the result shows the laughing smiley.
        assertEquals(R.drawable.ic_smiley_laughing, shadowOf(smiley).createdFromResId)
    }
}
