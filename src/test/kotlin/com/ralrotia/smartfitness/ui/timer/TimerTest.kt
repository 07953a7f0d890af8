/*
 * Drives the interval timer from the home screen's bottom bar. A premium user sets 2 seconds of
 * exercise, 1 second of rest and 2 repeats, then runs the timer to its automatic stop while
 * recording each distinct screen state. The exercise and rest phases are then counted from that
 * record. A second test sends a free user's premium button to the premium screen. The dialog
 * helper finds the one TimerFragment inside the current fragment and looks up its dialogs by tag.
 */
package com.ralrotia.smartfitness.ui.timer

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickIn
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The interval timer of the home screen's bottom bar, counting exercise and rest over repeats. */
@RunWith(RobolectricTestRunner::class)
class TimerTest {

    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        TestApp.idle()
        // single() fails if there is no TimerFragment or more than one.
        val timer = TestApp.currentFragment(activity).childFragmentManager.fragments.filterIsInstance<TimerFragment>().single()
        return timer.childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun text(activity: FragmentActivity, id: Int) = TestApp.view<TextView>(activity, id).text.toString()

    @Test
    fun premiumUserRunsTwoRepeatsOfExerciseAndRest() {
        val (_, activity) = ProgramScreens.signedIn(premium = true)
        click(activity, R.id.timerBtn)

        click(activity, R.id.timerChat)
        dialog(activity, "TimerFragment.DurationDialog").let {
            // The picker values are set directly, and Save reads them from the pickers.
            it.requireView().findViewById<NumberPicker>(R.id.minutePicker).value = 0
            it.requireView().findViewById<NumberPicker>(R.id.secondPicker).value = 2
            clickIn(it, R.id.llSave)
        }
        click(activity, R.id.restDurationView)
        dialog(activity, "TimerFragment.RestDialog").let {
            it.requireView().findViewById<NumberPicker>(R.id.minutePicker).value = 0
            it.requireView().findViewById<NumberPicker>(R.id.secondPicker).value = 1
            clickIn(it, R.id.llSave)
        }
        click(activity, R.id.repeatIndexView)
        dialog(activity, "TimerFragment.RepeatDialog").let {
            it.requireView().findViewById<NumberPicker>(R.id.repeatPicker).value = 2
            clickIn(it, R.id.llSave)
        }
        // The three fields show the settings before starting: exercise 00:02, rest 00:01 and 2
        // repeats.
        assertEquals("00:02", text(activity, R.id.remainingTimeView))
        assertEquals("00:01", text(activity, R.id.restDurationView))
        assertEquals("2 times", text(activity, R.id.repeatIndexView))

        // What the screen shows, once a change, from start to the automatic stop.
        val shown = mutableListOf<String>()
        click(activity, R.id.startButton)
        // The timer counts real seconds, so the timeout is generous.
        waitFor("the timer to stop", timeoutMs = 40_000) {
            // Each state joins exercise time, rest time and repeat label with spaces, for example
            // "00:02 00:01 2 times".
            val now = "${text(activity, R.id.remainingTimeView)} ${text(activity, R.id.restDurationView)} ${text(activity, R.id.repeatIndexView)}"
            // Only changes are recorded, so each state appears once however often the poll runs.
            if (shown.lastOrNull() != now) shown.add(now)
            // The start button reappears only when the timer has stopped by itself.
            TestApp.view<View>(activity, R.id.startButton).visibility == View.VISIBLE
        }
        // A state beginning "00:00 00:01" marks the end of an exercise phase, with the rest not
        // yet started. Two repeats should give two such states.
        val exercises = shown.count { it.startsWith("00:00 00:01") }
        // The middle field is the only one with a space on both sides, so " 00:00 " means rest at
        // zero. A rest has ended when the next state leaves it, as in "00:00 00:00 2 times"
        // followed by "00:02 00:01 2 times".
        val rests = shown.zipWithNext().count { (before, after) -> before.contains(" 00:00 ") && !after.contains(" 00:00 ") }
        // On failure, the message lists every recorded state.
        assertEquals(shown.joinToString(" | "), 2, exercises)
        assertEquals(shown.joinToString(" | "), 2, rests)
        // The repeat label shows the configured count again after the stop.
        assertEquals("2 times", text(activity, R.id.repeatIndexView))
    }

    @Test
    fun aFreeUsersPremiumButtonOpensThePremiumScreen() {
        val (_, activity) = ProgramScreens.signedIn()
        click(activity, R.id.timerBtn)
        click(activity, R.id.premiumBtn)
        waitForDestination(activity, R.id.premiumFragment)
    }
}
