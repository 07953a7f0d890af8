/*
 * Drives the body measurements screens from the home card, checking them against the user's record
 * on the test server. The first test enters neck and waist, saves with a note, and checks the
 * details and the stored values. It then edits the waist and deletes the only entry from the
 * history, which closes as a result. The second test reaches the same screen through the profile
 * panel's bottom menu and sets the goal to gain, then back to lose. It checks the screen's view
 * model, UserManager, the server's stored goal string and the dialog's check icons in between.
 */
package com.ralrotia.smartfitness.ui.measurements

import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.rowValue
import com.ralrotia.smartfitness.ui.bodyfat.BodyScreens.text
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.ralrotia.smartfitness.ui.profile.MyProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.measurements

/** Circumferences recorded, edited and deleted from the home screen's card; the lose/gain goal set. */
@RunWith(RobolectricTestRunner::class)
class MeasurementsTest {

    /**
     * The tag the value dialog is looked up by for each entry.
     */
    private val valueDialog = "MeasurementFragment.MeasurementValueDialog"

    @Test
    fun circumferencesAreRecordedEditedAndDeleted() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.measurementsCard)
        waitForScreen(activity, R.id.measurementsFragment)
        enter(activity, R.id.neckView, valueDialog, 40)
        enter(activity, R.id.waistView, valueDialog, 80)
        // The total sums the entered values: 40 plus 80 makes 120.
        assertEquals("Total: 120 cm", text(activity, R.id.totalMeasurements))
        TestApp.type(activity, R.id.noteInput, "Morning")
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.measurementDetailsFragment)
        // The save toast is read right after the details screen shows.
        assertEquals(activity.getString(R.string.measurement_saved), ShadowToast.getTextOfLatestToast())
        assertEquals("40 cm", text(activity, R.id.neckValue))
        assertEquals("80 cm", text(activity, R.id.waistValue))
        assertEquals("Morning", text(activity, R.id.notes))
        // Only the two entered circumferences are non-null in the stored record; the rest are left
        // null.
        assertEquals(mapOf("neck" to 40.0, "waist" to 80.0), user.measurements.single().values.filterValues { it != null })

        click(activity, R.id.editBtn)
        waitForScreen(activity, R.id.measurementsFragment)
        // Edit reopens the entry screen with the edit title and the saved values filled in.
        assertEquals(activity.getString(R.string.edit), text(activity, R.id.topBarTitleView))
        assertEquals("80 cm", rowValue(activity, R.id.waistView))
        enter(activity, R.id.waistView, valueDialog, 78)
        click(activity, R.id.saveBtn)
        waitForScreen(activity, R.id.measurementDetailsFragment)
        waitFor("the edited value") { text(activity, R.id.waistValue) == "78 cm" }
        // After the edit the total is 40 plus 78, which is 118, and the single stored record holds
        // the new waist.
        assertEquals("Total: 118 cm", text(activity, R.id.totalMeasurements))
        assertEquals(78.0, user.measurements.single().values["waist"])

        click(activity, R.id.topBarBackBtn)
        waitForScreen(activity, R.id.measurementsHistoryFragment)
        val list = TestApp.view<RecyclerView>(activity, R.id.historyList)
        waitFor("the row") { list.childCount == 1 }
        // Two of the seven circumferences have values.
        assertEquals("2 of 7 measured", list.getChildAt(0).findViewById<TextView>(R.id.completedValue).text.toString())
        // The top delete button comes first, then the row's own delete button, then the confirm
        // dialog's yes.
        click(activity, R.id.deleteBtn)
        list.getChildAt(0).findViewById<View>(R.id.deleteBtn).performClick()
        TestApp.idle()
        TestApp.tapInDialog(BodyScreens.dialog(activity, "MeasurementsHistoryFragment.DeleteMeasurementDialog"), R.id.yesBtn)
        // With nothing left to list, the history closes.
        waitForScreen(activity, R.id.measurementsFragment)
        // The record is gone from the server too.
        assertEquals(0, user.measurements.size)
    }

    @Test
    fun goalIsSetOnTheMeasurementsScreenReachedFromTheProfilePanel() {
        val (activity, user) = BodyScreens.signedUpUser()
        click(activity, R.id.profileBtn)
        val main = TestApp.currentFragment(activity) as MainFragment
        // The profile page is a child of MainFragment, so it is looked up again on each call
        // rather than held.
        fun profile() = main.childFragmentManager.fragments.filterIsInstance<MyProfileFragment>().firstOrNull()
        waitFor("the profile page") { profile()?.view != null }
        profile()!!.requireView().findViewById<View>(R.id.measurementContainer).performClick()
        TestApp.idle()
        // Tapping the measurement entry shows a menu fragment in bottomMenuContainer, and its edit
        // button leads to the measurements screen.
        profile()!!.childFragmentManager.findFragmentById(R.id.bottomMenuContainer)!!
            .requireView().findViewById<View>(R.id.editBtn).performClick()
        waitForScreen(activity, R.id.measurementsFragment)

        click(activity, R.id.goalBtn)
        TestApp.tapInDialog(BodyScreens.dialog(activity, "MeasurementsFragment.GoalDialog"), R.id.gainContainer)
        val screen = TestApp.currentFragment(activity) as MeasurementsFragment
        // The goal is checked at three levels: the screen's view model, UserManager's current user
        // and the string stored on the server.
        waitFor("the goal") { screen.vm.goal.value == User.Goal.Gain }
        assertEquals(User.Goal.Gain, UserManager.currentUser.goal)
        assertEquals("gain", user.goal)

        click(activity, R.id.goalBtn)
        val dialog = BodyScreens.dialog(activity, "MeasurementsFragment.GoalDialog")
        // Reads the resource each check icon was created from, to see which goal the reopened
        // dialog marks.
        fun icon(id: Int) = shadowOf(dialog.dialog!!.findViewById<ImageView>(id).drawable).createdFromResId
        assertEquals(R.drawable.check_box_selected, icon(R.id.gainCheckIcon))
        assertEquals(R.drawable.check_box_not_selected, icon(R.id.loseCheckIcon))
        TestApp.tapInDialog(dialog, R.id.loseContainer)
        // Switching back to lose updates the server's string as well.
        waitFor("the new goal") { screen.vm.goal.value == User.Goal.Lose }
        assertEquals("lose", user.goal)
    }
}
