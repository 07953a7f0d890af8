/*
 * Exercises the cardio editor end to end on a fixed 411 by 891 dp screen. Each test signs up a new
 * user and opens a new cardio program through openNewCardioProgram. It then taps the first cardio
 * type, which gives one empty activity row followed by a last row holding the add-row and multiply
 * buttons. Activities are filled in through the edit dialog via editActivity and read back with
 * shown. Saved programs are checked both on screen and in the JSON that storedPrograms returns
 * from the server.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.type
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickIn
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickInRow
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.textInRow
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A cardio program built, reordered, multiplied, saved and reopened through the screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CardioProgramTest {

    /**
     * Expects the activity edit dialog to be open already. fill writes into the dialog's view,
     * then the dialog's save closes it.
     */
    private fun editActivity(activity: FragmentActivity, fill: (View) -> Unit) {
        val dialog = ProgramScreens.dialog(activity, "CardioActivitiesFragment.CardioEditDialog")
        fill(dialog.requireView())
        clickIn(dialog, R.id.llSave)
    }

    /** From the home screen: a new cardio program's editor. */
    private fun openNewCardioProgram(activity: FragmentActivity) {
        ProgramScreens.openCustomPrograms(activity)
        click(activity, R.id.newProgramBtn)
        // The training-type chooser is a dialog of the current fragment, found by its tag.
        clickIn(ProgramScreens.dialog(activity, "HomeFragment.ChooseTrainingDialog"), R.id.cardioBtn)
        waitForDestination(activity, R.id.cardioTrainingFragment)
    }

    /**
     * Leaves out the last adapter item, the row with the add and multiply buttons. The result is
     * one value per activity: a time such as "05:00" or a distance such as "2.50".
     */
    private fun shown(list: RecyclerView) =
        (0 until list.adapter!!.itemCount - 1).map { textInRow(list, it, R.id.textViewTimeDistance) }

    @Test
    fun runningProgramBuiltReorderedMultipliedSavedAndReopened() {
        val (email, activity) = ProgramScreens.signedIn()
        openNewCardioProgram(activity)

        // Running: 5 minutes at 10 km/h, then 2.5 km.
        ProgramScreens.clickRow(TestApp.view(activity, R.id.cardioTypesRecyclerView), 0)
        val list = TestApp.view<RecyclerView>(activity, R.id.cardiosRecyclerView)
        // Row 0 is the empty activity created by the type tap.
        clickInRow(list, 0, R.id.editBtn)
        editActivity(activity) {
            it.findViewById<NumberPicker>(R.id.timeMinutePicker).value = 5
            it.findViewById<TextView>(R.id.speedEdit).text = "10"
        }
        // Row 1 is the button row. Adding puts a new activity there and pushes the button row to
        // position 2.
        clickInRow(list, 1, R.id.addNewRowBtn)
        clickInRow(list, 1, R.id.editBtn)
        editActivity(activity) {
            it.findViewById<View>(R.id.distanceTabBtn).performClick()
            it.findViewById<TextView>(R.id.distanceEdit).text = "2.5"
        }
        // Five minutes shows as 05:00 and 2.5 km as 2.50.
        assertEquals(listOf("05:00", "2.50"), shown(list))

        // Dragging row 0 by its card onto row 1 swaps the two, so the distance comes first.
        ProgramScreens.drag(list, 0, 1, R.id.cardHolder)
        assertEquals(listOf("2.50", "05:00"), shown(list))

        // Row 2 is the button row again. Confirming its multiply dialog appends one copy of both
        // activities.
        clickInRow(list, 2, R.id.multiplyBtn)
        clickIn(ProgramScreens.dialog(activity, "CardioActivitiesFragment.MultiplicationDialog"), R.id.okBtn)
        assertEquals(listOf("2.50", "05:00", "2.50", "05:00"), shown(list))
        // The totals include the copies: 2 x 05:00 = 10:00 and 2 x 2.50 = 5.00.
        assertEquals("10:00", TestApp.view<TextView>(activity, R.id.totalTimeView).text.toString())
        assertEquals("5.00", TestApp.view<TextView>(activity, R.id.totalDistanceView).text.toString())
        // The copies are equal by value: deleting the third row removes that row, not the first.
        clickInRow(list, 2, R.id.deleteBtn)
        assertEquals(listOf("2.50", "05:00", "05:00"), shown(list))

        // Save leads to the naming screen, and that screen's save goes on to the new program's
        // details.
        click(activity, R.id.topBarSaveBtn)
        waitForDestination(activity, R.id.programFulfillFragment)
        type(activity, R.id.programNameEdit, "Morning run")
        click(activity, R.id.saveBtn)
        waitForDestination(activity, R.id.programDetailFragment)
        // single() also proves the save created exactly one program.
        val stored = ProgramScreens.storedPrograms(email).single()
        assertEquals("Morning run", stored.getAsJsonObject("programInfo").get("programName").asString)
        // The icon follows the kind of activity: ic_distance for the 2.50 km one and ic_clock for
        // each timed one, in on-screen order.
        assertEquals(
            listOf("ic_distance", "ic_clock", "ic_clock"),
            stored.getAsJsonArray("cardioContainers")[0].asJsonObject.getAsJsonArray("cardioList")
                .map { it.asJsonObject.get("imageName").asString }
        )

        // Reopened after a new start: the list shows it and its details show the three activities.
        val next = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(next)
        val card = ProgramScreens.programCards(next).single()
        assertEquals("Morning run", card.findViewById<TextView>(R.id.itemTitleView).text.toString())
        card.findViewById<View>(R.id.itemImageView).performClick()
        waitForDestination(next, R.id.programDetailFragment)
        // The details load after navigation, so the wait polls until there are three rows. view
        // can still be null while it waits.
        waitFor("the activities") { TestApp.currentFragment(next).view?.findViewById<RecyclerView>(R.id.activitiesRecyclerView)?.adapter?.itemCount == 3 }
        val details = TestApp.view<RecyclerView>(next, R.id.activitiesRecyclerView)
        assertEquals(listOf("2.50", "05:00", "05:00"), (0 until 3).map { textInRow(details, it, R.id.timeDistanceView) })

        // Reopened in the editor from its details: one activity dropped and the change saved.
        click(next, R.id.topBarEditBtn)
        waitForDestination(next, R.id.cardioTrainingFragment)
        TestApp.idle()
        val editor = TestApp.view<RecyclerView>(next, R.id.cardiosRecyclerView)
        // The editor reopens with the stored activities in their stored order.
        assertEquals(listOf("2.50", "05:00", "05:00"), shown(editor))
        clickInRow(editor, 2, R.id.deleteBtn)
        assertEquals(listOf("2.50", "05:00"), shown(editor))
        click(next, R.id.topBarSaveBtn)
        waitForDestination(next, R.id.programFulfillFragment)
        // No new name is typed, so the stored name has to carry over.
        click(next, R.id.saveBtn)
        waitForDestination(next, R.id.programDetailFragment)
        val updated = ProgramScreens.storedPrograms(email).single()
        // The id is unchanged, so the edit updated the stored program rather than adding a second
        // one, which single() above also requires.
        assertEquals(stored.get("id"), updated.get("id"))
        assertEquals("Morning run", updated.getAsJsonObject("programInfo").get("programName").asString)
        assertEquals(2, updated.getAsJsonArray("cardioContainers")[0].asJsonObject.getAsJsonArray("cardioList").size())
    }

    @Test
    fun anEmptyActivityCanBeNeitherFollowedNorMultiplied() {
        val (_, activity) = ProgramScreens.signedIn()
        openNewCardioProgram(activity)
        ProgramScreens.clickRow(TestApp.view(activity, R.id.cardioTypesRecyclerView), 0)
        val list = TestApp.view<RecyclerView>(activity, R.id.cardiosRecyclerView)

        // The only activity is still empty, so adding a row is refused with this toast.
        clickInRow(list, 1, R.id.addNewRowBtn)
        assertEquals(activity.getString(R.string.fill_at_least_one_value), ShadowToast.getTextOfLatestToast())
        clickInRow(list, 1, R.id.multiplyBtn)
        // Two toasts in total: multiplying the empty activity was refused too.
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(TestApp.currentFragment(activity).childFragmentManager.findFragmentByTag("CardioActivitiesFragment.MultiplicationDialog"))
        // Still one activity plus the button row.
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun deletingTheOnlyActivityAsksFirstAndLeavesTheTypeEmpty() {
        val (_, activity) = ProgramScreens.signedIn()
        openNewCardioProgram(activity)
        ProgramScreens.clickRow(TestApp.view(activity, R.id.cardioTypesRecyclerView), 0)
        // Deleting the only activity asks for confirmation in a dialog tagged "tag".
        clickInRow(TestApp.view(activity, R.id.cardiosRecyclerView), 0, R.id.deleteBtn)
        clickIn(ProgramScreens.dialog(activity, "tag"), R.id.yesBtn)
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.noActivityContainer).visibility)
    }
}
