/*
 * Drives the exercise library from the home screen's card against the test server. Before each
 * test, ExerciseManager's cached subcategories and favourite ids are reset by reflection, so every
 * test loads them afresh. openLibraryGroup opens a muscle group row and waits for its exercises.
 * The first test switches categories and long-presses an exercise to make it a favourite, then
 * checks the server, the toast, the row mark and the favourites category. The second opens one
 * exercise's details, checks its text, page dots and hidden select button, then plays its video
 * and fetches the clip's URL over HTTP.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseManager
import com.ralrotia.smartfitness.ui.common.videoPlayer.VideoPlayerActivity
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.favouriteExercises
import java.net.HttpURLConnection
import java.net.URL

/** The exercise library from the home screen's card: muscle groups, categories, favourites, details. */
@RunWith(RobolectricTestRunner::class)
class ExerciseLibraryTest {

    /** A new process: nothing of the library loaded yet. */
    @Before
    fun nothingLoaded() {
        // ExerciseManager is a Kotlin object, so its fields outlive a single test. Each named
        // private field is set to an empty value of its type on that object. getDeclaredField
        // throws if a name no longer matches a declared field.
        listOf("subCategories" to mapOf<Any, Any>(), "favoriteIds" to setOf<Any>()).forEach { (name, empty) ->
            ExerciseManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ExerciseManager, empty)
        }
    }

    private fun openLibraryGroup(activity: FragmentActivity, muscleGroupRow: Int) {
        click(activity, R.id.exerciseLibraryCard)
        waitForDestination(activity, R.id.exerciseLibraryFragment)
        // Rows are picked by position: row 1 is the Back group, as the title check below shows,
        // and row 0 is the group holding Pec deck fly.
        ProgramScreens.clickRow(TestApp.view(activity, R.id.muscleTypeRecyclerView), muscleGroupRow)
        waitForDestination(activity, R.id.selectedExercisesFragment)
    }

    @Test
    fun browsingByMuscleGroupAndCategoryThenMarkingAFavourite() {
        val (email, activity) = ProgramScreens.signedIn()
        // Clears toasts left by earlier tests, so the null check below sees only this test's
        // toasts.
        ShadowToast.reset()
        openLibraryGroup(activity, 1)
        assertEquals("Select Back exercises", TestApp.view<TextView>(activity, R.id.topBarTitleView).text.toString())
        // Machines first: its subcategory opens with its exercises.
        assertEquals(listOf("Pulldowns and rows", "Lat pulldown", "Seated cable row"), ResistanceScreens.libraryRows(activity))
        // A successful load shows no error.
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // Switching to free weights replaces the listed subcategory and its exercises.
        ResistanceScreens.chooseCategory(activity, ExerciseCategory.FREE_WEIGHTS)
        assertEquals(listOf("Rows", "Bent-over barbell row", "One-arm dumbbell row"), ResistanceScreens.libraryRows(activity))

        // A long press marks the exercise favourite on the server and on its row.
        val list = TestApp.view<RecyclerView>(activity, R.id.recyclerViewSubcategory)
        // Row 0 is the subcategory header, so row 2 is One-arm dumbbell row and row 1, Bent-over
        // barbell row, must stay unmarked.
        ProgramScreens.row(list, 2).performLongClick()
        // This is compared as an exact set, so the server's favourites must hold only the pressed
        // exercise, 1010, and nothing else.
        waitFor("the favourite") { TestApp.server.db.userByEmail(email)!!.favouriteExercises() == mutableSetOf(1010L) }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.exercise_added_to_favorites) }
        assertEquals(View.VISIBLE, ProgramScreens.row(list, 2).findViewById<View>(R.id.imageViewFavorite).visibility)
        assertEquals(View.GONE, ProgramScreens.row(list, 1).findViewById<View>(R.id.imageViewFavorite).visibility)

        ResistanceScreens.chooseCategory(activity, ExerciseCategory.FAVORITE)
        // The favourites category lists its own header, then the one marked exercise.
        assertEquals(listOf(activity.getString(R.string.exercise_category_favorite), "One-arm dumbbell row"), ResistanceScreens.libraryRows(activity))
    }

    @Test
    fun anExercisesDetailsFromTheLibrary() {
        val (_, activity) = ProgramScreens.signedIn()
        openLibraryGroup(activity, 0)
        ResistanceScreens.openExerciseDetail(activity, "Pec deck fly")
        assertEquals("Pec deck fly", TestApp.view<TextView>(activity, R.id.topBarTitleView).text.toString())
        assertTrue(TestApp.view<TextView>(activity, R.id.descriptionView).text.isNotBlank())
        // The page dots show on the detail's white background.
        val dots = TestApp.view<ViewGroup>(activity, R.id.dotsView)
        // background.current is the drawable the dot shows in its present state; its colour list's
        // default colour is what gets compared.
        val dotColours = (0 until dots.childCount).map { (dots.getChildAt(it).background.current as GradientDrawable).color!!.defaultColor }
        // OR-ing in a full alpha byte counts a see-through white as white; for example, 0x80FFFFFF
        // becomes 0xFFFFFFFF. The list must also not be empty, or none would pass trivially.
        assertTrue(dotColours.isNotEmpty() && dotColours.none { it or 0xFF000000.toInt() == Color.WHITE })
        // Browsing the library picks nothing for a program.
        assertEquals(View.GONE, TestApp.view<Button>(activity, R.id.selectBtn).visibility)
        // Going back and reopening the same exercise checks that the detail opens again from the
        // list.
        click(activity, R.id.topBarBackBtn)
        waitForDestination(activity, R.id.selectedExercisesFragment)

        // Its video: the play button opens the player on the stand-in's placeholder clip.
        ResistanceScreens.openExerciseDetail(activity, "Pec deck fly")
        assertEquals(View.VISIBLE, TestApp.view<Button>(activity, R.id.playVideoBtn).visibility)
        click(activity, R.id.playVideoBtn)
        // nextStartedActivity takes off the queue the intent that the play button started.
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.dataString!!, player.dataString!!.startsWith(TestApp.server.baseUrl))
        // This opens a real connection to the URL on the test server; the clip must answer 200
        // with an MP4 content type.
        val video = URL(player.dataString).openConnection() as HttpURLConnection
        assertEquals(200 to "video/mp4", video.responseCode to video.contentType)
    }
}
