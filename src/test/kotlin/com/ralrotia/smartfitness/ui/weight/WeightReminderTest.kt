/*
 * Covers weigh-in reminders on the weight notification screen against the stub server. The first
 * test turns on weekly reminders, picks Monday, adds two calendar dates of the current month,
 * deletes one, and reopens the screen to see what the server kept. The second grants a premium
 * subscription and plants an inactive calendar reminder with no time. After a relaunch, it turns
 * the reminder on and makes it repeat monthly, checking it stays active. openReminders waits until
 * all seven weekday rows are bound, and dayCell finds a day by walking the calendar's views.
 */
package com.ralrotia.smartfitness.ui.weight

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.extensions.fromNormalTimeToISO8601Time
import com.ralrotia.smartfitness.ui.weight.WeightScreens.rows
import com.ralrotia.smartfitness.ui.weight.WeightScreens.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.weightReminders
import java.time.LocalDate

/** Weigh-in reminders: a weekday and two calendar dates saved, one date deleted, and all of it shown again later. */
@RunWith(RobolectricTestRunner::class)
class WeightReminderTest {

    private fun openReminders(activity: FragmentActivity): RecyclerView {
        click(activity, R.id.notificationBtn)
        waitForDestination(activity, R.id.weightNotificationFragment)
        val weekDays = TestApp.view<RecyclerView>(activity, R.id.recyclerViewWeekDays)
        // The weekday list is ready once its seven rows are bound.
        waitFor("the reminders") { weekDays.adapter!!.itemCount == 7 }
        TestApp.idle()
        return weekDays
    }

    /** The calendar's cell for [day] of the month it shows. */
    private fun dayCell(activity: FragmentActivity, day: Int): View {
        // The calendar's view tree is flattened depth first into its TextViews.
        fun cells(v: View): List<TextView> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { cells(v.getChildAt(it)) } else listOfNotNull(v as? TextView)
        return cells(TestApp.view(activity, R.id.calendarView))
            .first { it.text == day.toString() && it.currentTextColor == Color.BLACK && it.hasOnClickListeners() }
    }

    @Test
    fun weekdayAndDateRemindersAreSavedAndADateIsDeleted() {
        val (activity, email) = WeightScreens.signUp()
        WeightScreens.setGoals(activity, email, 80, 70)
        val weekDays = openReminders(activity)
        val reminders = TestApp.server.db.userByEmail(email)!!.weightReminders

        TestApp.view<SwitchCompat>(activity, R.id.weekDaysSwitch).performClick()
        // The switch's save is answered before a day is picked, so that the two answers cannot cross.
        waitFor("the switch saved") { reminders.weekly?.get("active")?.asBoolean == true && TestApp.dialog(activity, "Loading") == null }
        // Row 1 is the weekday that reads back as Monday below.
        rows(weekDays)[1].findViewById<View>(R.id.root).performClick()
        waitFor("the Monday reminder") { reminders.weekly?.get("eachMonday")?.asBoolean == true }
        assertEquals(true, reminders.weekly!!.get("active").asBoolean)
        assertEquals(activity.getString(R.string.mon), text(activity, R.id.weeklyDaysTv))

        val today = LocalDate.now()
        // The second date stays in the shown month: tomorrow, or yesterday on the month's last
        // day. For example, on the 31st of a 31-day month it is the 30th.
        val other = if (today.dayOfMonth < today.lengthOfMonth()) today.plusDays(1) else today.minusDays(1)
        val alarms = TestApp.view<RecyclerView>(activity, R.id.recyclerViewAlarms)
        dayCell(activity, today.dayOfMonth).performClick()
        // Each date is saved through the server before its alarm row appears, so the count is
        // polled after each tap.
        waitFor("the first date") { alarms.adapter!!.itemCount == 1 }
        dayCell(activity, other.dayOfMonth).performClick()
        waitFor("the second date") { alarms.adapter!!.itemCount == 2 }
        assertEquals(setOf(today, other), reminders.days.map { it.date }.toSet())

        // Row 0 is the date added first, today, as the check that only the other date remains
        // shows.
        rows(alarms)[0].findViewById<View>(R.id.deleteBtn).performClick()
        waitFor("the deletion") { reminders.days.size == 1 }
        TestApp.idle()
        assertEquals(listOf(other), reminders.days.map { it.date })
        assertEquals(1, alarms.adapter!!.itemCount)

        // Opened again, the screen shows what the stand-in kept
        activity.onBackPressed()
        waitForDestination(activity, R.id.weightTrackerFragment)
        TestApp.idle()
        openReminders(activity)
        waitFor("the kept reminders") {
            text(activity, R.id.weeklyDaysTv) == activity.getString(R.string.mon) &&
                TestApp.view<RecyclerView>(activity, R.id.recyclerViewAlarms).adapter!!.itemCount == 1
        }
    }

    @Test
    fun aPremiumUsersCalendarReminderStaysActiveWhenItRepeatsEachMonth() {
        val (free, email) = WeightScreens.signUp()
        WeightScreens.setGoals(free, email, 80, 70)
        // The subscription is granted in the server's data, so the running activity does not yet
        // know of it.
        TestApp.server.db.grantSubscription(email)
        val reminders = TestApp.server.db.userByEmail(email)!!.weightReminders
        // A calendar reminder kept from before, off and without a time.
        reminders.calendar = JsonObject().apply {
            // The id comes from the server database's own counter, so it fits with ids the server
            // issues.
            addProperty("id", TestApp.server.db.nextId())
            addProperty("active", false)
            addProperty("fixedDaysEachMonth", false)
        }
        // Started again, the app reads the subscription.
        val activity = TestApp.launch().get()
        waitForDestination(activity, R.id.mainFragment)
        // The weight card is tapped only after the home screen has loaded its weight data.
        waitFor("the home screen's weight data") { WeightScreens.homeWeightLoaded(activity) }
        click(activity, R.id.weightCard)
        waitForDestination(activity, R.id.weightTrackerFragment)
        openReminders(activity)

        TestApp.view<SwitchCompat>(activity, R.id.calenderSwitch).performClick()
        // Turning the switch on saves the calendar reminder as active.
        waitFor("the calendar reminder") { reminders.calendar?.get("active")?.asBoolean == true }
        // Saved at the time it shows, as none was set.
        assertEquals("20:00".fromNormalTimeToISO8601Time(), reminders.calendar!!.get("time")?.asString)
        // The checkbox makes the calendar reminder repeat on the same days each month.
        click(activity, R.id.checkbox)
        waitFor("each month") { reminders.calendar?.get("fixedDaysEachMonth")?.asBoolean == true }
        // Turning on the monthly repeat keeps the reminder active rather than resetting it.
        assertEquals(true, reminders.calendar!!.get("active").asBoolean)
    }
}
