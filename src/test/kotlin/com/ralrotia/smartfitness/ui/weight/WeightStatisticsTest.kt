/*
 * Checks the figures the test server derives from one user's weigh-ins, as the dashboard and the
 * statistics screen show them. Each test builds its own user through trackedUser. It sets goals
 * before logging weigh-ins, because adding a weight starts from the dashboard that saving the
 * goals leads to. The chart's data sets are read by index: 1 holds the weigh-ins and 2 the goal
 * line, with x counted in days from the first weigh-in.
 */
package com.ralrotia.smartfitness.ui.weight

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.ui.common.view.CustomProgressView
import com.ralrotia.smartfitness.ui.weight.WeightScreens.rows
import com.ralrotia.smartfitness.ui.weight.WeightScreens.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** What the stand-in computes from the weigh-ins: the dashboard's progress and graph for a period, and the statistics screen. */
@RunWith(RobolectricTestRunner::class)
class WeightStatisticsTest {

    private val today = LocalDate.now()

    /** Start 80 kg twenty days ago, goal 70 kg; 78 kg ten days ago and 77 kg today. */
    private fun trackedUser() = WeightScreens.signUp().also { (activity, email) ->
        WeightScreens.setGoals(activity, email, 80, 70, since = today.minusDays(20))
        WeightScreens.addWeight(activity, 78, 0, "ten days in", date = today.minusDays(10))
        WeightScreens.addWeight(activity, 77, 0, "today")
        // The current weight must show the latest weigh-in, 77, before any test reads the
        // dashboard.
        waitFor("the dashboard's weights") { text(activity, R.id.currentWeight).startsWith("77.0") }
    }.first

    /**
     * Turns a chart data set into (day, kg) pairs; the !! fails the test when no set exists at
     * that index.
     */
    private fun chartLine(activity: androidx.fragment.app.FragmentActivity, index: Int) =
        TestApp.view<LineChart>(activity, R.id.chart).data.getDataSetByIndex(index)!!.values.map { it.x to it.y }

    @Test
    fun dashboardShowsTheProgressAndTheGraphOfTheChosenPeriod() {
        val activity = trackedUser()
        // The progress bar spans the 10 kg from the start of 80 to the goal of 70.
        assertEquals(10, TestApp.view<CustomProgressView>(activity, R.id.currentWeightProgress).max)
        // -7 is the gap between the current 77 and the goal 70.
        assertEquals(activity.getString(R.string.remaining, activity.formatKgValue(-7f)), text(activity, R.id.remainingTv))
        // Lose, since the goal lies below the start.
        assertEquals(activity.getString(R.string.lose), text(activity, R.id.goalMaintainTv))
        // A month: the weigh-ins ten days apart, the start and goal lines across the month's 31 days
        assertEquals(listOf(0f to 78f, 10f to 77f), chartLine(activity, 1))
        assertEquals(listOf(0f to 70f, 31f to 70f), chartLine(activity, 2))

        click(activity, R.id.timePeriodLayout)
        // The period menu opens as a popup window, so it is found through the application's shadow
        // rather than among the activity's views.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // rows lays the popup's list out first; position 4 is the All period, as the label check
        // below confirms.
        rows(popup.contentView.findViewById<RecyclerView>(R.id.recyclerView))[4].performClick()
        // In month mode the goal line ends at x 31, so any other last x means the new period's
        // data has arrived.
        waitFor("the whole period's graph") { chartLine(activity, 2).last().first != 31f }
        assertEquals(activity.getString(R.string.all), text(activity, R.id.timePeriodBtn))
        // All: the graph runs from the first weigh-in to today
        assertEquals(listOf(0f to 70f, 10f to 70f), chartLine(activity, 2))
        assertEquals(listOf(0f to 78f, 10f to 77f), chartLine(activity, 1))
        val labels = TestApp.view<LineChart>(activity, R.id.chart).xAxis.valueFormatter!!
        // x 10 is today, ten days after the first weigh-in, so its label is today's date.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")), labels.getFormattedValue(10f))
    }

    @Test
    fun statisticsScreenShowsTheChangesTheStandInComputed() {
        val activity = trackedUser()
        click(activity, R.id.historyBtn)
        waitForDestination(activity, R.id.weightHistoryFragment)
        click(activity, R.id.statisticsBtn)
        waitForDestination(activity, R.id.weightStatisticFragment)
        waitFor("the statistics") { text(activity, R.id.lowestValue).isNotEmpty() }
        // The total change is the latest 77 minus the start 80.
        assertEquals(activity.formatKgValue(-3f), text(activity, R.id.totalWeightValue))
        assertEquals("20", text(activity, R.id.daysValue))
        assertEquals("77.0 ${activity.getString(R.string.kg)}", text(activity, R.id.lowestValue))
        assertEquals("80.0 ${activity.getString(R.string.kg)}", text(activity, R.id.highestValue))
        // -1 kg equals the step from the 78 weigh-in to today's 77; month and year both reach back
        // to the start of 80, giving -3.
        assertEquals(activity.formatKgValue(-1f), text(activity, R.id.lastWeekValue))
        assertEquals(activity.formatKgValue(-3f), text(activity, R.id.lastMonthValue))
        assertEquals(activity.formatKgValue(-3f), text(activity, R.id.lastYearValue))
    }
}
