/*
 * Saves two Jackson & Pollock 3 records through the body-fat screen, checks that the history lists
 * them newest first, and deletes the older one. saveJp3 enters the three folds and waits for the
 * result screen. rows and shownPercentages read the history RecyclerView's laid-out children, so
 * the lists compared are what is on screen. The deletion is checked on screen, in the toast and in
 * the user record the test server keeps.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.enter
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.bodyFat

/** The body-fat history: each saved record listed with its result, and one deleted. */
@RunWith(RobolectricTestRunner::class)
class BodyFatHistoryTest {

    /**
     * Returns only once the new record's result is shown, because the back taps that follow expect
     * the result screen.
     */
    private fun saveJp3(activity: FragmentActivity, chest: Int, suprailiac: Int, thigh: Int) {
        enter(activity, R.id.chestView, "BodyFatFragment.SkinfoldValueDialog", chest)
        enter(activity, R.id.suprailiacView, "BodyFatFragment.SkinfoldValueDialog", suprailiac)
        enter(activity, R.id.thighView, "BodyFatFragment.SkinfoldValueDialog", thigh)
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.bodyFatRecordDetailsFragment)
        waitFor("the record") { BodyScreens.text(activity, R.id.bodyFatValue).isNotEmpty() }
    }

    private fun rows(activity: FragmentActivity): List<View> {
        val list = TestApp.view<RecyclerView>(activity, R.id.historyList)
        // Only the children the RecyclerView has laid out are returned, in display order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shownPercentages(activity: FragmentActivity) =
        rows(activity).map { it.findViewById<TextView>(R.id.fatPercentageValue).text.toString() }

    @Test
    fun historyListsTwoRecordsAndOneIsDeleted() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.bodyFatCard)
        waitForScreen(activity, R.id.bodyFatFragment)
        saveJp3(activity, 10, 15, 20)
        // Back from a new record's result leads to the history, and back from there to the input.
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatHistoryFragment)
        // Folds of 10, 15 and 20 mm, 45 mm in all, give 13.6%.
        waitFor("one row") { shownPercentages(activity) == listOf("13.6%") }
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatFragment)

        saveJp3(activity, 20, 25, 30)
        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.bodyFatHistoryFragment)
        // Newest first: 75 mm in all gives 22 %.
        waitFor("two rows") { shownPercentages(activity) == listOf("22%", "13.6%") }

        // The top bar's delete button is tapped before a row's own one. Row 1 is the older record,
        // 13.6%, since the list is newest first.
        click(activity, R.id.deleteBtn)
        rows(activity)[1].findViewById<View>(R.id.deleteBtn).performClick()
        TestApp.idle()
        // Nothing is removed until yes is tapped in the confirmation dialog.
        TestApp.tapInDialog(BodyScreens.dialog(activity, "BodyFatHistoryFragment.DeleteRecordDialog"), R.id.yesBtn)
        waitFor("the deletion") { shownPercentages(activity) == listOf("22%") }
        assertEquals(activity.getString(R.string.record_deleted), ShadowToast.getTextOfLatestToast())
        // The server's record list must hold only the remaining 22% record.
        assertEquals(listOf(22.0), user.bodyFat.map { it.bodyFatPercentage })
    }
}
