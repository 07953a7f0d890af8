/*
 * Builds a three-round circuit program in the editor, saves it, and checks it again after a new
 * start, on a fixed 411 by 891 dp screen. rounds folds each round's title row and its station rows
 * into one string. That lets the same helper check both the editor's list and the list nested in
 * the details screen.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit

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
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.row
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A circuit program of rounds built, saved and reopened through the screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CircuitProgramTest {

    /** The rounds of a circuit list as "title rest: stations" (exercise or run). */
    private fun rounds(list: RecyclerView): List<String> {
        // Rows are told apart by the views they contain. A title row starts a new entry, and an
        // exercise row appends " exercise". Any other row without addRoundBtn appends " run", and
        // the add-round row adds nothing. The list must start with a title row, because the
        // appends index the last entry.
        val shown = mutableListOf<String>()
        for (position in 0 until list.adapter!!.itemCount) {
            val item = row(list, position)
            val title = item.findViewById<TextView>(R.id.roundTitleView)
            // The title and rest give for example "Round 1 01:00:", and the stations are appended
            // after it.
            if (title != null) shown.add("${title.text} ${item.findViewById<TextView>(R.id.restDurationView).text}:")
            else if (item.findViewById<View>(R.id.exercisesContainer) != null) shown[shown.lastIndex] += " exercise"
            else if (item.findViewById<View>(R.id.addRoundBtn) == null) shown[shown.lastIndex] += " run"
        }
        return shown
    }

    /**
     * The same muscle-group dialog leads to library exercises and, through its cardioView, to a
     * run.
     */
    private fun chooseMuscleGroup(activity: FragmentActivity): View =
        ProgramScreens.dialog(activity, "CircuitTrainingFragment.ChooseMuscleTypeDialog").requireView()

    @Test
    fun roundsOfAnExerciseAndARunAreSavedAndReopened() {
        val (email, activity) = ProgramScreens.signedIn()
        ProgramScreens.openCustomPrograms(activity)
        click(activity, R.id.newProgramBtn)
        clickIn(ProgramScreens.dialog(activity, "HomeFragment.ChooseTrainingDialog"), R.id.circuitBtn)
        waitForDestination(activity, R.id.circuitTrainingFragment)

        // Round 1: a chest exercise picked in the exercise library.
        click(activity, R.id.addCircuitBtn)
        // Muscle-group row 0 opens the library for that group.
        ProgramScreens.clickRow(chooseMuscleGroup(activity).findViewById(R.id.muscleTypeList), 0)
        waitForDestination(activity, R.id.selectedExercisesFragment)
        // More than one item is needed because position 1 is tapped next.
        waitFor("the chest exercises") { (TestApp.view<RecyclerView>(activity, R.id.recyclerViewSubcategory).adapter?.itemCount ?: 0) > 1 }
        clickInRow(TestApp.view(activity, R.id.recyclerViewSubcategory), 1, R.id.exerciseImageView)
        waitForDestination(activity, R.id.exerciseDetailFragment)
        click(activity, R.id.selectBtn)
        waitForDestination(activity, R.id.circuitTrainingFragment)
        // Settles the list after coming back so its rows can be read.
        TestApp.idle()
        val list = TestApp.view<RecyclerView>(activity, R.id.circuitRecyclerView)
        assertEquals(listOf("Round 1 01:00: exercise"), rounds(list))

        // Round 2: a 3 minute run, then repeated as round 3.
        clickInRow(list, 2, R.id.addRoundBtn)
        chooseMuscleGroup(activity).findViewById<View>(R.id.cardioView).performClick()
        TestApp.idle()
        ProgramScreens.dialog(activity, "CircuitTrainingFragment.CardioEditDialog").let {
            // Three minutes is the run's time. The rounds string shows only the rest, so this
            // value is not checked here.
            it.requireView().findViewById<NumberPicker>(R.id.timeMinutePicker).value = 3
            clickIn(it, R.id.llSave)
        }
        // Multiplying repeats round 2 as round 3, with the same run and rest.
        clickInRow(list, 2, R.id.multiplyRoundBtn)
        assertEquals(listOf("Round 1 01:00: exercise", "Round 2 01:00: run", "Round 3 01:00: run"), rounds(list))

        click(activity, R.id.topBarSaveBtn)
        waitForDestination(activity, R.id.programFulfillFragment)
        type(activity, R.id.programNameEdit, "Circuit A")
        click(activity, R.id.saveBtn)
        waitForDestination(activity, R.id.programDetailFragment)
        val stored = ProgramScreens.storedPrograms(email).single()
        // Three stored circuits, one per round, the copy included.
        assertEquals(3, stored.getAsJsonArray("circuits").size())

        val next = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(next)
        ProgramScreens.openTheProgram(next)
        // The details screen shows the rounds in a child fragment inside fragmentContainer, so the
        // list is looked up in that fragment's view.
        val part = TestApp.currentFragment(next).childFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val details = part.requireView().findViewById<RecyclerView>(R.id.circuitRecyclerView)
        assertEquals(listOf("Round 1 01:00: exercise", "Round 2 01:00: run", "Round 3 01:00: run"), rounds(details))
    }
}
