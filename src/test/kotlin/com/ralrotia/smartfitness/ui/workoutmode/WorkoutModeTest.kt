/*
 * Runs a saved two-set program in workout mode. The first set's two-second rest counts down and
 * moves to the second set on its own. Finishing the last set brings up the done dialog, whose
 * button returns to the program's details.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A workout of a saved program run from its details through its sets to the done dialog. */
@RunWith(RobolectricTestRunner::class)
class WorkoutModeTest {

    /** The workout's sounds, as the platform would find them in the app's raw resources. */
    @Before
    fun sounds() {
        // ShadowMediaPlayer needs media info for each data source the app sets, so each sound's
        // resource URI is registered as 1000 ms long with no preparation delay.
        val app = RuntimeEnvironment.getApplication()
        listOf(R.raw.workout_timer_countdown, R.raw.workout_timer_rest_start, R.raw.timer_ring).forEach {
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://${app.packageName}/$it"),
                ShadowMediaPlayer.MediaInfo(1000, 0)
            )
        }
    }

    @Test
    fun setsRunWithTheirRestToTheDoneDialog() {
        ProgramScreens.signedIn()
        // set = 2 gives the two rows of the set list, and restTime = 2 gives the 00:02 rest
        // checked below.
        ProgramScreens.save(ProgramScreens.resistanceProgram("Push day", DefaultSet(set = 2, rep = "10", kg = mutableListOf(40.0), restTime = 2)))
        val activity = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(activity)
        ProgramScreens.openTheProgram(activity)
        click(activity, R.id.startWorkout)
        waitForDestination(activity, R.id.workoutModeFragment)
        assertEquals("Machine chest press", TestApp.view<TextView>(activity, R.id.exerciseTitle).text.toString())
        assertEquals(2, TestApp.view<androidx.recyclerview.widget.RecyclerView>(activity, R.id.setRecyclerView).adapter!!.itemCount)
        // The left button stays hidden on the first set and shows once the second is current,
        // which the wait below relies on.
        assertEquals(View.GONE, TestApp.view<View>(activity, R.id.leftBtn).visibility)

        // The first set done: its 2 s rest counts down and moves on to the second set by itself.
        click(activity, R.id.doneBtn)
        // The remaining-time view is visible only while the rest counts down.
        waitFor("the rest") { TestApp.view<View>(activity, R.id.remainingTimeView).visibility == View.VISIBLE }
        assertEquals("00:02", TestApp.view<TextView>(activity, R.id.remainingTimeView).text.toString())
        // Both conditions are required, so the wait ends only after the rest has run out and the
        // set has changed.
        waitFor("the second set") {
            TestApp.view<View>(activity, R.id.remainingTimeView).visibility == View.GONE &&
                TestApp.view<View>(activity, R.id.leftBtn).visibility == View.VISIBLE
        }

        // The last set done ends the workout.
        click(activity, R.id.doneBtn)
        // Its done button closes the workout and returns to the program's details.
        val done = ProgramScreens.dialog(activity, "WorkoutDone")
        clickIn(done, R.id.doneBtn)
        waitForDestination(activity, R.id.programDetailFragment)
    }
}
