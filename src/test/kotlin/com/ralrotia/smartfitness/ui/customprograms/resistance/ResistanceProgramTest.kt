/*
 * Drives the resistance editor on the default screen size, so rows are reached through
 * ResistanceScreens.rowAt, which scrolls first. Each test signs up and opens an empty editor. It
 * adds library exercises on muscle-group screens with addExercise and applyMethod, goes back with
 * backToEditor, and saves. The stored JSON is then compared through summary. One test reopens the
 * program after relaunch and edits it, one splits muscle groups over days, and one checks that an
 * empty program is refused.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.alertText
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory.FREE_WEIGHTS
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory.MACHINES
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.addExercise
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.applyMethod
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.openMuscleGroup
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.resistances
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.rowAt
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens.summary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Resistance programs built, split, saved and edited through the editor's screens. */
@RunWith(RobolectricTestRunner::class)
class ResistanceProgramTest {

    /**
     * Goes back to the editor, where the next muscle-group tile or the save button is tapped.
     */
    private fun backToEditor(activity: FragmentActivity) {
        click(activity, R.id.topBarBackBtn)
        waitForDestination(activity, R.id.resistanceTrainingFragment)
    }

    /** The custom programs list -> the only program's menu -> edit: the editor with it. */
    private fun editStoredProgram(activity: FragmentActivity) {
        ProgramScreens.openCustomPrograms(activity)
        val card = ProgramScreens.programCards(activity).single()
        // The card's more button reveals the edit button, which is tapped next in the same card.
        card.findViewById<View>(R.id.moreBtn).performClick()
        card.findViewById<View>(R.id.editBtn).performClick()
        TestApp.idle()
        // Ends in the editor, holding the stored program.
        waitForDestination(activity, R.id.resistanceTrainingFragment)
    }

    @Test
    fun twoMuscleGroupsWithEverySetMethodSavedThenEdited() {
        val (email, activity) = ProgramScreens.signedIn()
        ResistanceScreens.newResistanceProgram(activity)

        // Tile 0 is chest, which the summary below reads as chest.
        openMuscleGroup(activity, 0)
        addExercise(activity, MACHINES, "Machine chest press")
        addExercise(activity, MACHINES, "Pec deck fly")
        addExercise(activity, FREE_WEIGHTS, "Barbell bench press")
        // Two chest exercises linked together are stored with the method same_muscle_superset.
        applyMethod(activity, R.id.superSetBtn, "Machine chest press", "Pec deck fly")
        applyMethod(activity, R.id.dropSetBtn, "Barbell bench press")
        // The super set shows as a single row with both names joined.
        assertEquals(listOf("Machine chest press + Pec deck fly", "Barbell bench press"), resistances(activity))
        backToEditor(activity)

        // Tile 1 is back.
        openMuscleGroup(activity, 1)
        addExercise(activity, MACHINES, "Lat pulldown")
        addExercise(activity, FREE_WEIGHTS, "Bent-over barbell row")
        applyMethod(activity, R.id.pyramidBtn, "Lat pulldown")
        applyMethod(activity, R.id.percentBtn, "Bent-over barbell row")
        backToEditor(activity)

        // The program is not split, so every group's day is stored as none.
        ResistanceScreens.save(activity, "Upper body")
        val stored = ProgramScreens.storedPrograms(email).single()
        assertEquals("Upper body", stored.getAsJsonObject("programInfo").get("programName").asString)
        // Every method keeps three sets, the count each added exercise starts with.
        assertEquals(
            listOf(
                "chest/none: same_muscle_superset x3 Machine chest press+Pec deck fly, drop_set x3 Barbell bench press",
                "back/none: pyramid x3 Lat pulldown, percent x3 Bent-over barbell row"
            ),
            summary(stored)
        )

        // After a new start the program comes from the server: its super set is split up again and
        // the drop set gets a fourth set.
        val next = ProgramScreens.relaunch()
        editStoredProgram(next)
        openMuscleGroup(next, 0)
        // Loaded from the server, the super set still shows as one row.
        assertEquals(listOf("Machine chest press + Pec deck fly", "Barbell bench press"), resistances(next))
        // Unlinking turns row 0 into two default resistances of three sets each.
        rowAt(TestApp.view(next, R.id.resistancesRecyclerView), 0).findViewById<View>(R.id.unlinkSupersetBtn).performClick()
        TestApp.idle()
        assertEquals(listOf("Machine chest press", "Pec deck fly", "Barbell bench press"), resistances(next))
        // Row 2 is now the drop set, and one more set makes it x4.
        rowAt(TestApp.view(next, R.id.resistancesRecyclerView), 2).findViewById<View>(R.id.addResistanceSetBtn).performClick()
        TestApp.idle()
        backToEditor(next)
        // No name is given, so the stored name has to stay "Upper body".
        ResistanceScreens.save(next)

        val edited = ProgramScreens.storedPrograms(email).single()
        assertEquals("Upper body", edited.getAsJsonObject("programInfo").get("programName").asString)
        assertEquals(
            listOf(
                "chest/none: default x3 Machine chest press, default x3 Pec deck fly, drop_set x4 Barbell bench press",
                "back/none: pyramid x3 Lat pulldown, percent x3 Bent-over barbell row"
            ),
            summary(edited)
        )
    }

    @Test
    fun aSplitProgramPutsEachMuscleGroupOnItsDay() {
        val (email, activity) = ProgramScreens.signedIn()
        ResistanceScreens.newResistanceProgram(activity)
        openMuscleGroup(activity, 0)
        addExercise(activity, MACHINES, "Machine chest press")
        backToEditor(activity)
        // Tile 5 is legs, as the unassigned list below reads "Chest, Legs".
        openMuscleGroup(activity, 5)
        addExercise(activity, MACHINES, "Leg press")
        backToEditor(activity)

        click(activity, R.id.splitTrainingBtn)
        waitForDestination(activity, R.id.splitResistanceTrainingFragment)
        assertEquals("Chest, Legs", TestApp.view<TextView>(activity, R.id.unassignedMuscleGroupsView).text.toString())
        val days = TestApp.view<RecyclerView>(activity, R.id.splitDaysRecyclerView)
        // Day index 0 gets tile 0 (chest) and day index 1 gets tile 5 (legs). Each goes through
        // the add button in that day's row and then the muscle dialog.
        listOf(0, 5).forEachIndexed { day, muscleGroupRow ->
            rowAt(days, day).findViewById<View>(R.id.addMuscleGroupBtn).performClick()
            val dialog = ProgramScreens.dialog(activity, "SplitResistanceTrainingFragment.ChooseMuscleTypeDialog")
            rowAt(dialog.requireView().findViewById(R.id.muscleTypeList), muscleGroupRow).performClick()
            TestApp.idle()
        }
        // Once both groups have a day, the unassigned list is hidden.
        assertEquals(View.GONE, TestApp.view<View>(activity, R.id.unassignedMuscleGroupsView).visibility)
        click(activity, R.id.topBarSaveBtn)
        waitForDestination(activity, R.id.resistanceTrainingFragment)
        // Legs went to the second day, which shows as B on its editor tile.
        assertEquals("B", rowAt(TestApp.view(activity, R.id.muscleTypeRecyclerView), 5)
            .findViewById<TextView>(R.id.legDayView).text.toString())

        ResistanceScreens.save(activity)
        // Days are stored by letter: chest on A, legs on B.
        assertEquals(
            listOf("chest/A: default x3 Machine chest press", "legs/B: default x3 Leg press"),
            summary(ProgramScreens.storedPrograms(email).single())
        )
        // The saved program's details show one card per day.
        val dayCards = TestApp.currentFragment(activity).childFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            .requireView().findViewById<RecyclerView>(R.id.resistanceDayRecyclerView)
        // One card per day, titled with its letter and listing its groups.
        assertEquals(listOf("A: Chest", "B: Legs"), (0..1).map {
            val card = rowAt(dayCards, it)
            "${card.findViewById<TextView>(R.id.splitDayTitleView).text}: ${card.findViewById<TextView>(R.id.muscleGroupsView).text}"
        })
    }

    @Test
    fun savingAProgramWithoutExercisesIsRefused() {
        val (email, activity) = ProgramScreens.signedIn()
        ResistanceScreens.newResistanceProgram(activity)
        // With no exercise added, save shows an alert and stays in the editor.
        click(activity, R.id.topBarSaveBtn)
        assertEquals(activity.getString(R.string.add_at_least_one_exercise), alertText(activity))
        assertEquals(R.id.resistanceTrainingFragment, TestApp.currentDestination(activity))
        // Nothing reached the server.
        assertEquals(0, ProgramScreens.storedPrograms(email).size)
    }
}
