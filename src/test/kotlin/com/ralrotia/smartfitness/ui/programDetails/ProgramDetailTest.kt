/*
 * Opens a saved resistance program's details from the custom programs list and changes the first
 * set's kg through the edit dialog and its picker popup. It then checks the new value in the list,
 * in the server's stored program, and again after a relaunch. firstSetRow finds the set row inside
 * the details' child fragment. pick turns a wheel the way a finger would. The steps must run in
 * this order, because each dialog or popup exists only after the tap before it.
 */
package com.ralrotia.smartfitness.ui.programDetails

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickIn
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.row
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A program's details, opened from the custom programs list, with a kg changed and saved. */
@RunWith(RobolectricTestRunner::class)
class ProgramDetailTest {

    /** The first set's row of the first exercise in the details' resistance list. */
    private fun firstSetRow(activity: FragmentActivity): Pair<Fragment, View> {
        // The details screen hosts its parts in a child container. The resistance part is
        // whichever fragment currently sits in R.id.fragmentContainer.
        val part = TestApp.currentFragment(activity).childFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val exercises = part.requireView().findViewById<RecyclerView>(R.id.resistanceRecyclerView)
        // Row 2 of the exercise list is the row this test treats as the first exercise. Its nested
        // sets list gives row 0, the first set. The lookup is repeated after saving because the
        // rows may have been rebound.
        return part to row(row(exercises, 2).findViewById(R.id.setsRecyclerView), 0)
    }

    /** Picks entry [index] of a picker wheel as a finger does: the value, then its listener. */
    private fun pick(picker: NumberPicker, index: Int) {
        // The old value is kept so that the listener receives the same old and new pair a real
        // scroll would send.
        val old = picker.value
        picker.value = index
        // The listener is read by reflection from the library's private field and called by hand,
        // so the screen reacts as it does to a finger. Renaming that field in the library would
        // break this helper.
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (field.get(picker) as NumberPicker.OnValueChangeListener).onValueChange(picker, old, index)
        // Idling runs the work the listener posted before the next pick or check.
        TestApp.idle()
    }

    @Test
    fun kgChangedInTheDetailsIsSavedAndShownWhenReopened() {
        val (email, _) = ProgramScreens.signedIn()
        // The program starts with one kg value, 40.0, which the first assertion reads back from
        // the set row.
        ProgramScreens.save(ProgramScreens.resistanceProgram("Push day", DefaultSet(set = 3, rep = "10", kg = mutableListOf(40.0))))
        val activity = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(activity)
        ProgramScreens.openTheProgram(activity)

        val (part, setRow) = firstSetRow(activity)
        assertEquals("40.0", setRow.findViewById<TextView>(R.id.kgsView).text.toString())
        setRow.findViewById<View>(R.id.kgContainer).performClick()
        TestApp.idle()
        val dialog = part.childFragmentManager.findFragmentByTag("ResistanceAdapter.KgEditDialog") as DialogFragment
        // ViewPager2's first child is its internal RecyclerView, which holds one row per set page.
        val pages = dialog.requireView().findViewById<ViewPager2>(R.id.setsViewPager).getChildAt(0) as RecyclerView
        row(pages, 0).findViewById<View>(R.id.kgContainer).performClick()
        TestApp.idle()
        // The kg editor opens as a popup window rather than a fragment, so it is reached through
        // Robolectric's latest popup.
        val wheels = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.pickerListView)
        // Index 42 on the first wheel and index 2 on the second are expected to read back together
        // as 42.5 below.
        pick(row(wheels, 0).findViewById(R.id.pickerView), 42)
        pick(row(wheels, 1).findViewById(R.id.pickerView), 2)
        // The popup is dismissed by hand before Save, since the picks alone do not close it.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        clickIn(dialog, R.id.llSave)
        assertEquals("42.5", firstSetRow(activity).second.findViewById<TextView>(R.id.kgsView).text.toString())

        // The done button writes the program to the server and returns to the custom programs
        // list. Only after that does the stored JSON contain 42.5.
        click(activity, R.id.topBarDoneBtn)
        waitForDestination(activity, R.id.customProgramsFragment)
        assertTrue(ProgramScreens.storedPrograms(email).single().toString().contains("42.5"))

        val next = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(next)
        ProgramScreens.openTheProgram(next)
        // After the relaunch, the value can only come from what the server stored.
        waitFor("the saved kg") { firstSetRow(next).second.findViewById<TextView>(R.id.kgsView).text.toString() == "42.5" }
    }
}
