/*
 * Goes from the home screen's body-fat card to a saved Jackson & Pollock 3 record, and to the
 * error shown when a fold is missing. The first test reads the user panel that auto-login fills,
 * enters three folds and a note, and saves. It then checks the record stored on the test server
 * and every value on the result screen, including which classification row is highlighted. The
 * second test leaves out the suprailiac fold and checks that the app's own message is shown, the
 * screen stays, and nothing reaches the server.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.alertText
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.enter
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.waitForScreen
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.rowValue
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.bodyFat

/** The home screen's body-fat card: a skinfold record saved with a free method, and its result. */
@RunWith(RobolectricTestRunner::class)
class BodyFatTest {

    private val skinfoldDialog = "BodyFatFragment.SkinfoldValueDialog"

    @Test
    fun jp3RecordIsSavedAndTheResultTheStandInComputedIsShown() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.bodyFatCard)
        waitForScreen(activity, R.id.bodyFatFragment)
        // JP3 is the method preselected on a fresh body-fat screen.
        assertEquals(activity.getString(R.string.body_fat_jackson_pollock_3), text(activity, R.id.methodPicker))
        // Right after the start's auto-login the user panel shows the profile.
        waitFor("the user's panel") { text(activity, R.id.heightValue) == "180 cm" }
        assertEquals(listOf("30", "80.0 kg"), listOf(text(activity, R.id.ageValue), text(activity, R.id.weightValue)))

        enter(activity, R.id.chestView, skinfoldDialog, 10)
        enter(activity, R.id.suprailiacView, skinfoldDialog, 15)
        enter(activity, R.id.thighView, skinfoldDialog, 20)
        assertEquals("15 mm", rowValue(activity, R.id.suprailiacView))
        TestApp.type(activity, R.id.noteInput, "Before breakfast")
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.bodyFatRecordDetailsFragment)

        // Jackson & Pollock 3 for a man of 30 with folds summing to 45 mm: 13.6 % of 80 kg.
        waitFor("the record") { text(activity, R.id.bodyFatValue) == "13.6%" }
        // single fails unless exactly one record was stored.
        val saved = user.bodyFat.single()
        assertEquals(1, saved.methodId)
        // The folds are stored by name, so each value is checked under its own key.
        assertEquals(listOf(10, 15, 20), listOf(saved.folds["chest"], saved.folds["suprailiac"], saved.folds["thigh"]))
        assertEquals(activity.getString(R.string.body_fat_jackson_pollock_3), text(activity, R.id.methodView))
        // Fat mass is 13.6% × 80 kg = 10.88, shown as 10.9, and lean mass is 80 − 10.88 = 69.12,
        // shown as 69.1.
        assertEquals("10.9 kg", text(activity, R.id.fatValue))
        assertEquals("69.1 kg", text(activity, R.id.leanValue))
        assertEquals("Before breakfast", text(activity, R.id.notesView))

        // The class the result falls in is the highlighted row.
        val classes = TestApp.view<RecyclerView>(activity, R.id.classificationView)
        val rows = (0 until classes.childCount).map { classes.getChildAt(it) }
        assertEquals(5, rows.size)
        // A row counts as highlighted when it has a background, and exactly one row, Athletes,
        // must have one.
        val highlighted = rows.filter { it.findViewById<FrameLayout>(R.id.classificationContainer).background != null }
        assertEquals(listOf("Athletes"), highlighted.map { it.findViewById<TextView>(R.id.classificationName).text.toString() })
    }

    @Test
    fun savingWithAMissingSkinfoldIsAnsweredWithTheAppsMessage() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.bodyFatCard)
        waitForScreen(activity, R.id.bodyFatFragment)
        enter(activity, R.id.chestView, skinfoldDialog, 10)
        enter(activity, R.id.thighView, skinfoldDialog, 20)

        click(activity, R.id.saveBtn)
        // The alert appears only after the save tap is handled, so it is polled before its text is
        // compared.
        waitFor("the message") { alertText(activity) != null }
        assertEquals(activity.getString(R.string.fill_all_skinfolds), alertText(activity))
        // The app must stay on the input screen, and the server must hold no record.
        assertEquals(R.id.bodyFatFragment, TestApp.currentDestination(activity))
        assertTrue(user.bodyFat.isEmpty())
    }
}
