/*
 * Checks how the body-fat screens handle the paid features, Jackson & Pollock 7 and the progress
 * graphs. A free user can save a free-method record, but the graph button and a JP7 fold both lead
 * to the premium screen, and nothing more is saved. A user granted a subscription on the test
 * server saves a JP7 record and sees it as a single point in each graph. pickJp7 and
 * backToHistoryFromNewRecord are the shared steps, and both wait because results and navigation
 * arrive asynchronously.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.enter
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.waitForScreen
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.bodyFat

/** The premium methods and the graphs: closed to a free user, working for a premium one. */
@RunWith(RobolectricTestRunner::class)
class BodyFatPremiumTest {

    private val skinfoldDialog = "BodyFatFragment.SkinfoldValueDialog"

    private fun pickJp7(activity: FragmentActivity) {
        click(activity, R.id.methodPicker)
        val methods = TestApp.view<RecyclerView>(activity, R.id.methodsView)
        // The methods list's third entry, at position 2, must be JP7, or the label check below
        // fails.
        methods.layoutManager!!.findViewByPosition(2)!!.performClick()
        TestApp.idle()
        assertEquals(activity.getString(R.string.body_fat_jackson_pollock_7), text(activity, R.id.methodPicker))
    }

    /**
     * Called right after a save: it waits for the record's result, then goes back to the history.
     */
    private fun backToHistoryFromNewRecord(activity: FragmentActivity) {
        waitForScreen(activity, R.id.bodyFatRecordDetailsFragment)
        waitFor("the record") { text(activity, R.id.bodyFatValue).isNotEmpty() }
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatHistoryFragment)
    }

    @Test
    fun freeUserIsSentToThePremiumScreenByJp7AndByTheGraphs() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.bodyFatCard)
        waitForScreen(activity, R.id.bodyFatFragment)
        enter(activity, R.id.chestView, skinfoldDialog, 10)
        enter(activity, R.id.suprailiacView, skinfoldDialog, 15)
        enter(activity, R.id.thighView, skinfoldDialog, 20)
        click(activity, R.id.saveBtn)
        backToHistoryFromNewRecord(activity)
        // The premium icon is visible for a free user and gone for a premium one, as the second
        // test checks.
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.premiumIcon).visibility)
        click(activity, R.id.progressGraphBtn)
        waitForScreen(activity, R.id.premiumFragment)

        // System back from the premium screen returns to the history it was opened from.
        activity.onBackPressed()
        waitForScreen(activity, R.id.bodyFatHistoryFragment)
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatFragment)
        pickJp7(activity)
        // Picking JP7 is allowed, but tapping its first fold row opens the premium screen instead
        // of the value dialog.
        TestApp.view<View>(activity, R.id.bicepsView).findViewById<View>(R.id.measurementValue).performClick()
        waitForScreen(activity, R.id.premiumFragment)
        // Only the JP3 record saved earlier exists on the server.
        assertEquals(1, user.bodyFat.size)
    }

    @Test
    fun premiumUserSavesAJp7RecordAndSeesItInTheGraphs() {
        val (activity, user) = BodyScreens.signedUpUser(premium = true)
        click(activity, R.id.bodyFatCard)
        waitForScreen(activity, R.id.bodyFatFragment)
        pickJp7(activity)
        // Seven folds: 5 + 10 + 12 + 14 + 16 + 18 + 20 = 95 mm.
        listOf(
            R.id.bicepsView to 5, R.id.tricepsView to 10, R.id.chestView to 12, R.id.midaxillaryView to 14,
            R.id.suprailiacView to 16, R.id.subscapularView to 18, R.id.thighView to 20
        ).forEach { (row, value) -> enter(activity, row, skinfoldDialog, value) }
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.bodyFatRecordDetailsFragment)
        // Jackson & Pollock 7 for a man of 30 with folds summing to 95 mm.
        waitFor("the record") { text(activity, R.id.bodyFatValue) == "13.9%" }
        assertEquals(activity.getString(R.string.body_fat_jackson_pollock_7), text(activity, R.id.methodView))
        // JP7 is stored as method id 3, while the JP3 record in BodyFatTest is stored as 1.
        assertEquals(3, user.bodyFat.single().methodId)

        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatHistoryFragment)
        assertEquals(View.GONE, TestApp.view<View>(activity, R.id.premiumIcon).visibility)
        click(activity, R.id.progressGraphBtn)
        waitForScreen(activity, R.id.bodyFatGraphsFragment)
        // Returns the y values of the chart's first data set, or an empty list while the chart has
        // no data yet, so waitFor can poll it.
        fun points(chart: Int) =
            TestApp.view<LineChart>(activity, chart).data.getDataSetByIndex(0)?.values?.map { it.y } ?: emptyList()
        waitFor("the graphs") { points(R.id.percentageChart).isNotEmpty() }
        assertEquals(listOf(13.9f), points(R.id.percentageChart))
        // The weight chart's point is the fat mass: 13.9% of 80 kg is 11.12, plotted as 11.1.
        assertEquals(listOf(11.1f), points(R.id.weightChart))
        // Lean mass is the rest, 80 − 11.12 = 68.88, plotted as 68.9.
        assertEquals(listOf(68.9f), points(R.id.leanWeightChart))
    }
}
