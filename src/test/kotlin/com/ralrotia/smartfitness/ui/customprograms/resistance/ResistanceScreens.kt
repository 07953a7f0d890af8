/*
 * Steps through the resistance editor, its muscle-group screens, the method builder and the
 * exercise library, and reduces a stored resistance program to summary strings. Lists are read
 * through rowAt, which scrolls each position into view before taking its holder, so rows off
 * screen can be read. addExercise and applyMethod both start and end on the muscle-group screen.
 * save starts in the editor, so callers must go back there first.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.google.gson.JsonObject

/** Steps through the resistance editor and the exercise library that its tests share. */
object ResistanceScreens {

    /** The row at [position], scrolled into view first. */
    fun rowAt(list: RecyclerView, position: Int): View {
        // Scrolling gets a holder bound for the position, and idle lets the layout pass run before
        // the lookup. A position outside the adapter still fails at the !!.
        list.scrollToPosition(position)
        TestApp.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Visits every position in turn, scrolling as it goes. No adapter or no items gives an empty
     * list.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until (list.adapter?.itemCount ?: 0)).map { rowAt(list, it) }

    /** Custom programs card -> new program -> resistance: the empty editor. */
    fun newResistanceProgram(activity: FragmentActivity) {
        ProgramScreens.openCustomPrograms(activity)
        click(activity, R.id.newProgramBtn)
        ProgramScreens.clickIn(ProgramScreens.dialog(activity, "HomeFragment.ChooseTrainingDialog"), R.id.resistanceBtn)
        waitForDestination(activity, R.id.resistanceTrainingFragment)
    }

    /** A muscle group tile of the editor (chest 0, back 1, ...) -> its exercises. */
    fun openMuscleGroup(activity: FragmentActivity, row: Int) {
        rowAt(TestApp.view(activity, R.id.muscleTypeRecyclerView), row).performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.selectedResistancesFragment)
    }

    /** The titles the exercise list shows (subcategory headers and exercises), once loaded. */
    fun libraryRows(activity: FragmentActivity): List<String> {
        // Waits for at least one row, because the list fills after the screen opens.
        waitFor("the exercise list") {
            (TestApp.view<RecyclerView>(activity, R.id.recyclerViewSubcategory).adapter?.itemCount ?: 0) > 0
        }
        return rows(TestApp.view(activity, R.id.recyclerViewSubcategory))
            .map { it.findViewById<TextView>(R.id.titleView).text.toString() }
    }

    fun chooseCategory(activity: FragmentActivity, category: ExerciseCategory) {
        // Uses the enum's ordinal as the row, so the category list must be in ExerciseCategory's
        // declaration order.
        rowAt(TestApp.view(activity, R.id.categoriesRecyclerView), category.ordinal).performClick()
        TestApp.idle()
    }

    /** Taps the picture of the listed exercise [name]: its details. */
    fun openExerciseDetail(activity: FragmentActivity, name: String) {
        // indexOf finds the first row with that title. A missing name gives -1, which the check
        // turns into a clear failure.
        val position = libraryRows(activity).indexOf(name)
        check(position >= 0) { "$name is not listed" }
        rowAt(TestApp.view(activity, R.id.recyclerViewSubcategory), position)
            .findViewById<View>(R.id.exerciseImageView).performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.exerciseDetailFragment)
    }

    /** Add exercise -> the library's [category] -> the exercise's details -> select. */
    fun addExercise(activity: FragmentActivity, category: ExerciseCategory, name: String) {
        click(activity, R.id.addExerciseBtn)
        waitForDestination(activity, R.id.selectedExercisesFragment)
        // MACHINES is never tapped, so the library must open on that category.
        if (category != ExerciseCategory.MACHINES) chooseCategory(activity, category)
        openExerciseDetail(activity, name)
        click(activity, R.id.selectBtn)
        // Select returns to the muscle-group screen with the exercise added.
        waitForDestination(activity, R.id.selectedResistancesFragment)
    }

    /** The exercise names of a resistance row, joined with " + " for a super set. */
    private fun exerciseNames(row: View): String =
        listOf(R.id.exerciseView1, R.id.exerciseView2, R.id.exerciseView3, R.id.exerciseView4, R.id.exerciseView5, R.id.exerciseView6)
            .map { row.findViewById<View>(it) }
            .filter { it.visibility == View.VISIBLE }
            .joinToString(" + ") { it.findViewById<TextView>(R.id.titleView).text.toString() }

    /** The muscle group screen's exercise rows. */
    fun resistances(activity: FragmentActivity): List<String> =
        rows(TestApp.view(activity, R.id.resistancesRecyclerView)).map { exerciseNames(it) }

    /** A method button -> the exercises named [names] ticked -> create: back at the exercises. */
    fun applyMethod(activity: FragmentActivity, buttonId: Int, vararg names: String) {
        // Opens the method builder, ticks the named rows and creates the method. Each name must
        // match a row's joined names exactly as shown there.
        click(activity, buttonId)
        waitForDestination(activity, R.id.createWorkoutMethodFragment)
        val list = TestApp.view<RecyclerView>(activity, R.id.resistancesRecyclerView)
        // Positions come from this snapshot, taken before any tick, so ticking must not reorder
        // the rows. A name that is not shown gives -1, which fails in rowAt.
        val shown = rows(list).map { exerciseNames(it) }
        names.forEach {
            rowAt(list, shown.indexOf(it)).performClick()
            TestApp.idle()
        }
        // Create returns to the muscle-group screen.
        click(activity, R.id.createBtn)
        waitForDestination(activity, R.id.selectedResistancesFragment)
    }

    /** The editor's save -> name -> save: the saved program's details. */
    fun save(activity: FragmentActivity, name: String? = null) {
        click(activity, R.id.topBarSaveBtn)
        waitForDestination(activity, R.id.programFulfillFragment)
        // Without a name, the naming screen keeps whatever it already holds, such as the existing
        // name when editing.
        if (name != null) TestApp.type(activity, R.id.programNameEdit, name)
        click(activity, R.id.saveBtn)
        waitForDestination(activity, R.id.programDetailFragment)
    }

    /**
     * A stored resistance program as "group/day: method xSets exercise, ..." per container, super
     * set exercises joined with "+".
     */
    fun summary(program: JsonObject): List<String> = program.getAsJsonArray("resistanceContainers").map { element ->
        val container = element.asJsonObject
        // group supplies muscleGroup and splitDay; an unsplit chest group gives "chest/none".
        val group = container.getAsJsonObject("group")
        val resistances = container.getAsJsonArray("resistances").joinToString(", ") {
            val resistance = it.asJsonObject
            // getAsJsonArray gives null when the key is missing, so a resistance that is not a
            // super set falls back to its single exercise's title.
            val names = resistance.getAsJsonArray("exercisesForSuperset")
                ?.joinToString("+") { exercise -> exercise.asJsonObject.get("title").asString }
                ?: resistance.getAsJsonObject("exercise").get("title").asString
            // The set count comes from the first method data present, checked in this order, and
            // otherwise from the exercise's setsValue. For example, a drop set with four sets
            // reads "drop_set x4 Barbell bench press".
            val sets = when {
                resistance.has("supersetMethodData") -> resistance.getAsJsonArray("supersetMethodData").size()
                resistance.has("dropSetMethodData") -> resistance.getAsJsonObject("dropSetMethodData").getAsJsonArray("sets").size()
                resistance.has("percentMethodData") -> resistance.getAsJsonObject("percentMethodData").getAsJsonArray("sets").size()
                else -> resistance.getAsJsonObject("exercise").get("setsValue").asInt
            }
            "${resistance.get("workoutMethod").asString} x$sets $names"
        }
        "${group.get("muscleGroup").asString}/${group.get("splitDay").asString}: $resistances"
    }
}
