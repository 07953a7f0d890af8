/*
 * Checks the nutrition diary's filter. Records and notes are written straight into the server's
 * diary store; the filter is then opened from the nutrition hub and given a range from five days
 * ago to today through the date pickers. The listed days must show each in-range day's records,
 * calorie total and note, and must leave out the day ten days back. A note edited in the filter
 * must reach the server, appear in the shared text and show again on the diary after returning.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.findRow
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.tap
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.text
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.DiaryRecordRecord
import stubserver.DiaryStore
import stubserver.store
import java.util.Calendar
import java.util.Date

/** The diary's filter: the days of a date range with their records, and the range shared as text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DiaryFilterTest {

    /**
     * Keeps the current time of day and moves only the date back by the given number of days.
     */
    private fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.time

    private fun pickDate(date: Date) {
        // Reads the picker that the tapped date row has just opened.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val calendar = Calendar.getInstance().apply { time = date }
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
        picker.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        // Pressing the positive button is what applies the date; idling lets the filter react to
        // it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
    }

    @Test
    fun theEntriesOfADateRangeAreListedAndSharedAsText() {
        val (activity, email) = TestApp.signUp()
        val db = TestApp.server.db
        // Records go into the signed-up user's diary store on the server before the app reads it.
        val diary = db.userByEmail(email)!!.store("diary") { DiaryStore() }
        // Uses the app's server date format, so the keys match the days the app asks for.
        fun day(date: Date) = NutritionDiaryManager.SERVER_DATE_FORMAT.format(date)
        diary.records += DiaryRecordRecord(db.nextId(), day(daysAgo(3)), "08:00:00", 300, "MEAL", "Porridge")
        diary.records += DiaryRecordRecord(db.nextId(), day(daysAgo(3)), "16:30:00", 90, "SNACK", "Apple")
        diary.records += DiaryRecordRecord(db.nextId(), day(daysAgo(2)), "12:45:00", 650, "MEAL", "Burger")
        // Ten days back lies outside the five-day range picked below, so Pancakes must not appear.
        diary.records += DiaryRecordRecord(db.nextId(), day(daysAgo(10)), "09:00:00", 400, "MEAL", "Pancakes")
        diary.notes[day(daysAgo(2))] = "Cheat day"
        diary.records += DiaryRecordRecord(db.nextId(), day(Date()), "07:30:00", 120, "MEAL", "Toast")
        diary.notes[day(Date())] = "Light day"

        NutritionScreens.openFromHome(activity)
        val today = NutritionScreens.tab<NutritionDiaryFragment>(activity, R.id.diary_view)
        // Waiting for today's note makes sure the diary has loaded before the filter opens.
        waitFor("today's note") { findRow(today.requireView(), R.id.notesEdt, "Light day") != null }
        tap(NutritionScreens.hub(activity), R.id.filterBtn)
        val filter = NutritionScreens.shown(activity, R.id.nutritionDairyFilterFragment)

        tap(filter, R.id.fromDateContainer)
        pickDate(daysAgo(5))
        tap(filter, R.id.toDateContainer)
        pickDate(Date())
        assertEquals(daysAgo(5).toLongString(), text(filter.requireView(), R.id.fromDateValue))
        assertEquals(Date().toLongString(), text(filter.requireView(), R.id.toDateValue))

        val entries = filter.requireView().findViewById<RecyclerView>(R.id.diaryEntriesView)
        // Waits for a day inside the range, since its rows arrive only after the dates are set.
        waitFor("the range's days") { findRow(entries, R.id.dateView, daysAgo(2).toLongString()) != null }
        val earlier = findRow(entries, R.id.dateView, daysAgo(3).toLongString())!!
        // Porridge at 300 plus Apple at 90 makes 390 for three days ago.
        assertEquals("390", text(earlier, R.id.totalCaloriesValue))
        assertTrue(findRow(earlier, R.id.title, "Porridge") != null && findRow(earlier, R.id.title, "Apple") != null)
        val later = findRow(entries, R.id.dateView, daysAgo(2).toLongString())!!
        assertEquals("650", text(later, R.id.totalCaloriesValue))
        assertEquals("Cheat day", text(later, R.id.notesEdt))
        // The day ten days back has no row.
        assertNull(findRow(entries, R.id.dateView, daysAgo(10).toLongString()))
        // With records in range, the no-record label stays hidden.
        assertEquals(View.GONE, filter.requireView().findViewById<View>(R.id.noRecordLabel).visibility)
        // Today's note edited here is saved, shared and shown back on the diary.
        findRow(entries, R.id.dateView, Date().toLongString())!!.findViewById<EditText>(R.id.notesEdt).setText("Light day, then a walk")
        // Setting the text alone must save the note to the server, with no further tap.
        waitFor("the saved note") { diary.notes[day(Date())] == "Light day, then a walk" }

        tap(filter, R.id.shareBtn)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", shared.type)
        val textShared = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each expected line must appear as a whole line of the shared text; times show as hours
        // and minutes, so 08:00:00 becomes 08:00.
        val lines = textShared.lines()
        assertEquals(activity.getString(R.string.share_smart_fitness_nutrition_diary_header), lines.first())
        for (expected in listOf(
            activity.getString(R.string.share_day_title, daysAgo(3).toLongString()),
            activity.getString(R.string.share_record_item, activity.getString(R.string.nutrition_diary_meal), "08:00", "Porridge"),
            activity.getString(R.string.share_record_item, activity.getString(R.string.nutrition_diary_snack), "16:30", "Apple"),
            activity.getString(R.string.share_daily_total_calories, 390),
            activity.getString(R.string.share_day_title, daysAgo(2).toLongString()),
            activity.getString(R.string.share_daily_total_calories, 650),
            activity.getString(R.string.share_daily_notes, "Cheat day"),
            activity.getString(R.string.share_daily_notes, "Light day, then a walk")
        )) assertTrue("missing: $expected in\n$textShared", expected in lines)
        // Pancakes, which lies outside the range, is absent from the text.
        assertFalse(textShared.contains("Pancakes"))

        tap(filter, R.id.topBarBackBtn)
        // After going back, the diary page must show the note as it was edited in the filter.
        waitFor("the edited note on the diary") {
            (NutritionScreens.page(activity)?.view)?.let { findRow(it, R.id.notesEdt, "Light day, then a walk") } != null
        }
    }
}
