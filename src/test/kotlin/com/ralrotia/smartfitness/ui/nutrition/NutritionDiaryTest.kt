/*
 * Drives a new user's nutrition diary through its real screens under Robolectric, then checks both
 * the views and what the stub server stored for that user. The private helpers read the
 * server-side diary, find the record list, a record row by its title and the day total, and
 * fillRecord acts out the add/edit screen and ends back on the nutrition host. After every save
 * the tests fetch the diary again from NutritionScreens.page instead of reusing the earlier
 * reference. UI state is checked inside waitFor conditions, and plain asserts come only after a
 * matching wait has passed.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.ralrotia.smartfitness.ui.common.view.NetworkImageView
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.dialog
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.row
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.text
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryFragment
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryFullscreenImageFragment
import com.ralrotia.smartfitness.ui.nutrition.diary.add.NutritionDiaryAddRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.DiaryStore
import stubserver.UserRecord
import stubserver.store
import java.util.Calendar
import java.util.Date

/** A day of the nutrition diary through its screens: records, their total, the day's note, other days, photos. */
@RunWith(RobolectricTestRunner::class)
class NutritionDiaryTest {

    /**
     * Reads the stub server's own data rather than the app's, so tests can check what was really
     * saved. The !! makes an unknown email fail the test at once.
     */
    private fun diaryOf(email: String): DiaryStore =
        TestApp.server.db.userByEmail(email)!!.let { user: UserRecord -> user.store("diary") { DiaryStore() } }

    /**
     * requireView throws if the fragment has no view, so callers use this only while the diary is
     * on screen.
     */
    private fun records(diary: NutritionDiaryFragment) = diary.requireView().findViewById<RecyclerView>(R.id.diaryRecordsView)

    /**
     * Returns null when no row has that title, which tests use to assert that a record is gone or
     * absent.
     */
    private fun recordRow(diary: NutritionDiaryFragment, description: String) = row(records(diary), R.id.title, description)

    /**
     * The total sits in whichever list row holds totalCaloriesValue. It is null when no row has
     * one, as on an empty day.
     */
    private fun totalShown(diary: NutritionDiaryFragment): String? =
        NutritionScreens.rows(records(diary)).firstNotNullOfOrNull { it.findViewById<android.widget.TextView>(R.id.totalCaloriesValue) }?.text?.toString()

    /** Fills the add-record screen the way a user does and saves it; back on the diary afterwards. */
    private fun fillRecord(activity: FragmentActivity, calories: String?, typeName: Int?, hour: Int?, minute: Int, description: String?) {
        // Each nullable argument left null skips that field, so an edit keeps its prefilled value.
        // minute is read only when hour is given.
        val add = NutritionScreens.screen<NutritionDiaryAddRecordFragment>(activity)
        if (hour != null) {
            tap(add, R.id.timeContainer)
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            // updateTime alone does not reach the app. The positive button hands the time to the
            // screen, and idle lets it apply.
            picker.updateTime(hour, minute)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestApp.idle()
        }
        if (calories != null) {
            val field = add.requireView().findViewById<EditText>(R.id.caloriesValue)
            // Replaces the whole current text, so a prefilled value on the edit screen is
            // overwritten rather than added to.
            field.text.replace(0, field.text.length, calories)
            TestApp.idle()
        }
        if (typeName != null) {
            tap(add, R.id.typePicker)
            // typeName is a string resource, matched by its text in the types list; !! fails the
            // test if that type is not offered.
            tap(row(add.requireView().findViewById(R.id.typesView), R.id.nameView, activity.getString(typeName))!!)
        }
        if (description != null) {
            add.requireView().findViewById<EditText>(R.id.descriptionEdt).setText(description)
            TestApp.idle()
        }
        tap(add, R.id.topBarSave)
        // Saving leaves the add screen, so the diary fragment must be fetched again after this
        // returns.
        waitForDestination(activity, R.id.nutritionFragment)
    }

    private fun openOptions(diary: NutritionDiaryFragment, description: String): View {
        tap(recordRow(diary, description)!!.findViewById(R.id.optionsBtn))
        // The edit and delete buttons live in a popup, read here from the latest popup window
        // Robolectric recorded for the application.
        return shadowOf(activityOf(diary).application).latestPopupWindow.contentView
    }

    private fun activityOf(diary: NutritionDiaryFragment) = diary.requireActivity()

    private fun openDiary(activity: FragmentActivity, fromDrawer: Boolean = false): NutritionDiaryFragment {
        // Both paths end on the same diary tab; the second test uses the drawer.
        if (fromDrawer) NutritionScreens.openFromDrawer(activity) else NutritionScreens.openFromHome(activity)
        return NutritionScreens.tab(activity, R.id.diary_view)
    }

    @Test
    fun twoRecordsAreAddedThenOneEditedAndOneDeletedWithTheDayTotalFollowing() {
        val (activity, email) = TestApp.signUp()
        var diary = openDiary(activity)
        // A new user has no records, so the empty label shows and the first add goes through
        // noRecordAddBtn; later adds use addRecordBtn.
        waitFor("the empty day") { diary.requireView().findViewById<View>(R.id.noRecordLabel).visibility == View.VISIBLE }

        tap(diary, R.id.noRecordAddBtn)
        fillRecord(activity, "350", R.string.nutrition_diary_meal, 8, 30, "Oatmeal")
        diary = NutritionScreens.page(activity) as NutritionDiaryFragment
        waitFor("the first record") { recordRow(diary, "Oatmeal") != null }
        tap(diary, R.id.addRecordBtn)
        fillRecord(activity, "120", R.string.nutrition_diary_drink, 13, 15, "Orange juice")
        diary = NutritionScreens.page(activity) as NutritionDiaryFragment
        // 350 + 120 gives the 470 expected once both records are listed.
        waitFor("both records and their total") { recordRow(diary, "Orange juice") != null && totalShown(diary) == "470" }

        val today = NutritionDiaryManager.SERVER_DATE_FORMAT.format(Date())
        // Sorted by time so the oatmeal comes first. Times are stored with seconds, as the seeded
        // "19:00:00" shows, so substring(0, 5) keeps only hours and minutes.
        val saved = diaryOf(email).records.sortedBy { it.time }
        assertEquals(listOf("MEAL", "DRINK"), saved.map { it.type })
        assertEquals(listOf("08:30", "13:15"), saved.map { it.time.substring(0, 5) })
        assertEquals(listOf(350, 120), saved.map { it.calories })
        assertEquals(listOf(today, today), saved.map { it.date })
        val juice = recordRow(diary, "Orange juice")!!
        assertEquals(activity.getString(R.string.nutrition_diary_drink), text(juice, R.id.typeValue))
        assertEquals("13:15", text(juice, R.id.timeValue))
        assertEquals("120", text(juice, R.id.caloriesValue))

        // Edit: the same screen, filled with the record, saves the change over it.
        tap(openOptions(diary, "Oatmeal").findViewById(R.id.editBtn))
        val edit = NutritionScreens.screen<NutritionDiaryAddRecordFragment>(activity)
        assertEquals(activity.getString(R.string.update_record), text(edit.requireView(), R.id.topBarTitleView))
        assertEquals("350", text(edit.requireView(), R.id.caloriesValue))
        // Only calories and type change; time and description stay as saved.
        fillRecord(activity, "400", R.string.nutrition_diary_snack, null, 0, null)
        diary = NutritionScreens.page(activity) as NutritionDiaryFragment
        // The oatmeal's 400 plus the juice's 120 gives 520.
        waitFor("the edited total") { totalShown(diary) == "520" }
        val oatmeal = diaryOf(email).records.single { it.description == "Oatmeal" }
        assertEquals(400, oatmeal.calories)
        assertEquals("SNACK", oatmeal.type)
        // Still two records, so the edit wrote over the old one instead of adding a new one.
        assertEquals(2, diaryOf(email).records.size)

        // Delete, once confirmed.
        tap(openOptions(diary, "Orange juice").findViewById(R.id.deleteBtn))
        // Deletion happens only after yes in the dialog with that tag.
        tapInDialog(dialog(diary, "NutritionDiary.DeleteDialog")!!, R.id.yesBtn)
        // With the juice gone, only the oatmeal's 400 remains in the total.
        waitFor("the record to go") { recordRow(diary, "Orange juice") == null && totalShown(diary) == "400" }
        assertEquals(activity.getString(R.string.record_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Oatmeal"), diaryOf(email).records.map { it.description })
    }

    @Test
    fun theDayNoteIsSavedAndTheNextAndPreviousDaysShowTheirOwnRecords() {
        val (activity, email) = TestApp.signUp()
        // One day earlier, in milliseconds, so the seeded record belongs to the day before today.
        val yesterday = Date(System.currentTimeMillis() - 24 * 3600_000L)
        // Put straight into the server store before the diary opens, so it appears only when the
        // user browses back to yesterday.
        diaryOf(email).records.add(
            stubserver.DiaryRecordRecord(TestApp.server.db.nextId(), NutritionDiaryManager.SERVER_DATE_FORMAT.format(yesterday), "19:00:00", 640, "MEAL", "Pasta")
        )
        val diary = openDiary(activity, fromDrawer = true)
        tap(diary, R.id.noRecordAddBtn)
        // Type and time are left as the form sets them; only calories and description are filled.
        fillRecord(activity, "200", null, null, 0, "Yogurt")
        val today = NutritionScreens.page(activity) as NutritionDiaryFragment
        waitFor("today's record") { recordRow(today, "Yogurt") != null }

        // The note field lives in one of the list rows. Setting its text is all it takes: no save
        // button is tapped before the server is checked.
        val notes = NutritionScreens.rows(records(today)).firstNotNullOf { it.findViewById<EditText>(R.id.notesEdt) }
        notes.setText("Felt good")
        val todayKey = NutritionDiaryManager.SERVER_DATE_FORMAT.format(Date())
        // Notes are stored per day, keyed by the day in the server date format.
        waitFor("the note on the server") { diaryOf(email).notes[todayKey] == "Felt good" }

        tap(today, R.id.prevDateBtn)
        waitFor("yesterday") { recordRow(today, "Pasta") != null }
        assertEquals(yesterday.toLongString(), text(today.requireView(), R.id.dateTitle))
        assertNull(recordRow(today, "Yogurt"))
        // Yesterday's total comes only from the seeded 640 kcal pasta.
        assertEquals("640", totalShown(today))

        tap(today, R.id.nextDateBtn)
        // Coming back to today must reload the saved note into the field as well as the record.
        waitFor("today again, with its note") {
            recordRow(today, "Yogurt") != null &&
                NutritionScreens.rows(records(today)).firstNotNullOfOrNull { it.findViewById<EditText>(R.id.notesEdt) }?.text?.toString() == "Felt good"
        }
        assertEquals(Date().toLongString(), text(today.requireView(), R.id.dateTitle))
        tap(today, R.id.nextDateBtn)
        // The day after today has no records, so the empty label shows again.
        waitFor("tomorrow, empty") { today.requireView().findViewById<View>(R.id.noRecordLabel).visibility == View.VISIBLE }
        assertNull(recordRow(today, "Yogurt"))
        // Leaving the day did not clear its note on the server.
        assertEquals("Felt good", diaryOf(email).notes[todayKey])

        // Moved to yesterday, the yogurt leaves today's records.
        tap(today, R.id.prevDateBtn)
        waitFor("today once more") { recordRow(today, "Yogurt") != null }
        tap(openOptions(today, "Yogurt").findViewById(R.id.editBtn))
        // The edit screen's date picker moves the record to another day.
        tap(NutritionScreens.screen<NutritionDiaryAddRecordFragment>(activity), R.id.dateContainer)
        val day = Calendar.getInstance().apply { time = yesterday }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar months count from zero, which is also what DatePickerDialog.updateDate
            // takes, so the value is passed through unchanged.
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        TestApp.idle()
        // All fields left as they are: this only saves the date change made above.
        fillRecord(activity, null, null, null, 0, null)
        val afterMove = NutritionScreens.page(activity) as NutritionDiaryFragment
        // afterMove is checked for a view first, because requireView inside the condition would
        // throw before the page is ready.
        waitFor("today without the yogurt") { afterMove.view != null && recordRow(afterMove, "Yogurt") == null }
        // The diary stays on today after the move, and the server now files the yogurt under
        // yesterday.
        assertEquals(Date().toLongString(), text(afterMove.requireView(), R.id.dateTitle))
        assertEquals(NutritionDiaryManager.SERVER_DATE_FORMAT.format(yesterday), diaryOf(email).records.single { it.description == "Yogurt" }.date)
    }

    @Test
    fun aPremiumUserAttachesAPhotoAndOpensItFullScreen() {
        // A premium account with camera permission granted, so the photo button leads to the
        // camera rather than to the premium offer.
        val (activity, email) = NutritionScreens.signUpPremium()
        NutritionScreens.allowCamera(activity)
        val diary = openDiary(activity)
        tap(diary, R.id.noRecordAddBtn)
        val add = NutritionScreens.screen<NutritionDiaryAddRecordFragment>(activity)
        // The premium marker on the photo button is hidden for a premium user.
        assertEquals(View.GONE, add.requireView().findViewById<View>(R.id.takePhotoPremiumIcon1).visibility)
        tap(add, R.id.takePhotoContainer)

        NutritionScreens.takePhoto(activity, Color.RED)
        waitFor("the photo on the form") { add.requireView().findViewById<View>(R.id.image).visibility == View.VISIBLE }
        // Once a photo is on the form, the take-photo button makes way for the image.
        assertEquals(View.GONE, add.requireView().findViewById<View>(R.id.takePhotoContainer).visibility)
        add.requireView().findViewById<EditText>(R.id.descriptionEdt).setText("Salad")
        tap(add, R.id.topBarSave)
        waitForDestination(activity, R.id.nutritionFragment)

        // The upload finishes after the screen closes, so the server's imageUrl is awaited.
        waitFor("the photo on the server") { diaryOf(email).records.singleOrNull()?.imageUrl != null }
        val shown = NutritionScreens.page(activity) as NutritionDiaryFragment
        waitFor("the photo in the record") {
            recordRow(shown, "Salad")?.findViewById<NetworkImageView>(R.id.image)?.isImageLoaded == true
        }
        tap(recordRow(shown, "Salad")!!.findViewById<View>(R.id.image))
        waitForDestination(activity, R.id.nutritionDiaryFullscreenImageFragment)
        val fullscreen = NutritionScreens.screen<NutritionDiaryFullscreenImageFragment>(activity)
        // The full-screen page receives the same URL the server stored, through its navigation
        // arguments.
        assertEquals(diaryOf(email).records.single().imageUrl, fullscreen.args.imageUrl)
        waitFor("the full-screen picture") {
            fullscreen.view?.findViewById<android.widget.ImageView>(R.id.image)?.drawable != null
        }
    }

    @Test
    fun aFreeUserIsSentToPremiumForAPhotoAndCaloriesAboveTheLimitAreCappedByTheField() {
        val (activity, email) = TestApp.signUp()
        val diary = openDiary(activity)
        tap(diary, R.id.noRecordAddBtn)
        var add: NutritionDiaryAddRecordFragment = NutritionScreens.screen(activity)
        // A free user sees the premium marker, and tapping the photo button leads to the premium
        // screen instead of the camera.
        assertEquals(View.VISIBLE, add.requireView().findViewById<View>(R.id.takePhotoPremiumIcon1).visibility)
        tap(add, R.id.takePhotoContainer)
        waitForDestination(activity, R.id.premiumFragment)
        activity.onBackPressed()
        // Back from the premium screen the add form is looked up again before use.
        add = NutritionScreens.screen(activity)

        val field = add.requireView().findViewById<EditText>(R.id.caloriesValue)
        // Typing 12345 and then a sixth digit gives 123456. The field turns that into its cap of
        // 99999, rather than refusing the digit, which would leave 12345.
        field.text.replace(0, field.text.length, "12345")
        field.text.append("6")
        TestApp.idle()
        assertEquals("99999", field.text.toString())
        add.requireView().findViewById<EditText>(R.id.descriptionEdt).setText("Feast")
        tap(add, R.id.topBarSave)
        waitForDestination(activity, R.id.nutritionFragment)
        waitFor("the record on the server") { diaryOf(email).records.isNotEmpty() }
        // The capped value is the one saved.
        assertEquals(99999, diaryOf(email).records.single().calories)
        assertEquals(activity.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast())
    }
}
