/*
 * Exercises the built-in programs screens, which page their sections and each section's programs
 * from the test server's catalogue. Before each test, the catalogue gets 18 extra one-program
 * sections appended; after it, the same number of trailing entries are removed, both under a lock
 * on db. Tests must therefore not append to these arrays themselves. Helpers read paged items
 * through each adapter's snapshot and find rows among laid-out children, scrolling a section into
 * view first. The tests cover paging through every section, favouriting and opening a program, the
 * premium gate for free and premium users, and paging after coming back.
 */
package com.ralrotia.smartfitness.ui.fixedprograms

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import com.ralrotia.smartfitness.ui.fixedprograms.common.FixedProgramItemAdapter
import com.ralrotia.smartfitness.ui.fixedprograms.common.FixedProgramSectionAdapter
import com.ralrotia.smartfitness.ui.received.ReceivedScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.favouriteFixedPrograms

/** The built-in programs from the stand-in's catalogue: by section, favourites, details, premium ones. */
@RunWith(RobolectricTestRunner::class)
class FixedProgramsTest {

    /**
     * A getter, so each use reads TestApp.server.db anew rather than holding one instance.
     */
    private val db get() = TestApp.server.db

    /** The catalogue grows by this many sections of one program each, so that its sections fill several pages. */
    private val extraSections = 18

    @Before
    fun catalogueOfManySections() {
        // Changes the catalogue only while holding db's monitor, the same lock the tests take when
        // reading it.
        synchronized(db) {
            // Each added program is a deep copy of the first catalogue program, so setting its id,
            // section and name leaves the template untouched.
            val template = db.catalog.fixedPrograms[0].asJsonObject
            for (n in 1..extraSections) {
                db.catalog.fixedProgramSections.add(JsonObject().apply {
                    // Ids run from 101 to 118 for sections and from 9101 to 9118 for programs,
                    // each program pointing at its own section.
                    addProperty("id", 100 + n)
                    addProperty("sectionName", "Series $n")
                })
                db.catalog.fixedPrograms.add(template.deepCopy().apply {
                    addProperty("id", 9100 + n)
                    addProperty("sectionId", 100 + n)
                    addProperty("name", "Week $n")
                })
            }
            // The fixedPrograms entry of db.extra is removed both before and after each test, so
            // none carries over.
            db.extra.remove("fixedPrograms")
        }
    }

    @After
    fun catalogueAsItWas() {
        synchronized(db) {
            repeat(extraSections) {
                // Removing the last element extraSections times undoes the appends only if nothing
                // was added after them.
                db.catalog.fixedProgramSections.remove(db.catalog.fixedProgramSections.size() - 1)
                db.catalog.fixedPrograms.remove(db.catalog.fixedPrograms.size() - 1)
            }
            db.extra.remove("fixedPrograms")
        }
    }

    private fun sectionList(activity: FragmentActivity) = TestApp.view<RecyclerView>(activity, R.id.programSectionsRecyclerView)

    /**
     * snapshot() holds only the pages loaded so far, so this list grows as the screen scrolls.
     */
    private fun sections(activity: FragmentActivity) =
        (sectionList(activity).adapter as FixedProgramSectionAdapter).snapshot().items

    /** The programs list of the section row at [position], shown on screen. */
    private fun programList(activity: FragmentActivity, position: Int): RecyclerView {
        val list = sectionList(activity)
        // The holder exists only once its row is laid out, hence the scroll and idle first; the !!
        // fails otherwise.
        list.scrollToPosition(position)
        TestApp.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.programsRecyclerView)
    }

    private fun program(list: RecyclerView, name: String): Pair<LightFixedProgram, View> {
        // Only laid-out children are searched, so the program must be on screen within its
        // section.
        waitFor("$name in its section") { (0 until list.childCount).any { list.getChildAt(it).name() == name } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.name() == name }
        // Returns the paged item, with its current state such as favourite, together with its row
        // view.
        return (list.adapter as FixedProgramItemAdapter).snapshot().items.first { it.name == name } to row
    }

    private fun View.name() = findViewById<TextView>(R.id.programName).text.toString()

    private fun openBuiltInPrograms(premium: Boolean = false): Pair<String, FragmentActivity> {
        val (email, activity) = ProgramScreens.signedIn(premium)
        click(activity, R.id.builtInProgramsCard)
        waitForDestination(activity, R.id.fixedProgramsFragment)
        waitFor("the first sections") { sections(activity).isNotEmpty() }
        return email to activity
    }

    @Test
    fun sectionsPageInFromTheCatalogueAndAProgramIsMadeFavouriteAndOpened() {
        val (email, activity) = openBuiltInPrograms()
        val expected = synchronized(db) { db.catalog.fixedProgramSections.map { it.asJsonObject.get("sectionName").asString } }
        waitFor("every page of sections") {
            // Each retry scrolls to the last loaded section, which makes the list load the next
            // page, until as many sections are present as the catalogue holds.
            sectionList(activity).scrollToPosition(sectionList(activity).adapter!!.itemCount - 1)
            sections(activity).size >= expected.size
        }
        // Three more idles let late page loads settle before the full list is compared.
        repeat(3) { TestApp.idle() }
        // The comparison is in catalogue order, with the 18 added Series sections included.
        assertEquals(expected, sections(activity).map { it.categoryName })

        val beginners = programList(activity, 0)
        program(beginners, "Full body starter").second.findViewById<View>(R.id.favoriteStateView).performClick()
        // The section's first page can replace the programs shown from the section meanwhile, so the mark is read from the list.
        waitFor("the favourite mark") { program(beginners, "Full body starter").first.favourite }
        // The user's favourites on the server must be exactly Full body starter's id, 9001.
        assertEquals(setOf(9001L), synchronized(db) { db.userByEmail(email)!!.favouriteFixedPrograms().toSet() })

        click(activity, R.id.topBarFavoriteBtn)
        waitForDestination(activity, R.id.favoriteFixedProgramsFragment)
        waitFor("the favourites") { sections(activity).isNotEmpty() }
        // Only the section holding a favourite is listed on the favourites screen.
        assertEquals(listOf("Beginners"), sections(activity).map { it.categoryName })
        program(programList(activity, 0), "Full body starter").second.performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.fixedProgramDetailsFragment)
        waitFor("the program's details") {
            TestApp.view<TextView>(activity, R.id.programName).text.toString() == "Full body starter"
        }
        assertEquals(View.VISIBLE, TestApp.view<View>(activity, R.id.startWorkout).visibility)
        // For this program the details show the start button and no premium button.
        assertEquals(View.GONE, TestApp.view<View>(activity, R.id.topBarPremiumBtn).visibility)
    }

    @Test
    fun aPremiumProgramSendsAFreeUserToThePremiumScreenWithMonthlyAndYearlyOptions() {
        val (_, activity) = openBuiltInPrograms()
        // Section 1 holds the premium program, and a free user sees its premium icon.
        val (_, row) = program(programList(activity, 1), "Upper body split")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.premiumIcon).visibility)
        row.performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.fixedProgramDetailsFragment)
        waitFor("the program's details") {
            TestApp.view<View>(activity, R.id.startWorkout).visibility == View.VISIBLE
        }
        click(activity, R.id.startWorkout)
        // Starting it without premium opens the premium screen rather than the program.
        waitForDestination(activity, R.id.premiumFragment)
        val monthly = TestApp.view<View>(activity, R.id.monthlyView)
        val yearly = TestApp.view<View>(activity, R.id.yearlyView)
        assertTrue(monthly.isShown && yearly.isShown)
        // Both plan views must be shown and carry some text.
        assertTrue(ReceivedScreens.texts(monthly).isNotEmpty() && ReceivedScreens.texts(yearly).isNotEmpty())
    }

    @Test
    fun aPremiumUserOpensAPremiumProgram() {
        val (_, activity) = openBuiltInPrograms(premium = true)
        val (_, row) = program(programList(activity, 1), "Upper body split")
        // For a premium user the icon is hidden, and starting opens the program itself.
        assertEquals(View.GONE, row.findViewById<View>(R.id.premiumIcon).visibility)
        row.performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.fixedProgramDetailsFragment)
        waitFor("the program's details") {
            TestApp.view<View>(activity, R.id.startWorkout).visibility == View.VISIBLE
        }
        click(activity, R.id.startWorkout)
        waitForDestination(activity, R.id.programDetailFragment)
    }

    @Test
    fun backFromAProgramTheSectionsStillPageIn() {
        val (_, activity) = openBuiltInPrograms()
        program(programList(activity, 0), "Full body starter").second.performClick()
        TestApp.idle()
        waitForDestination(activity, R.id.fixedProgramDetailsFragment)
        activity.onBackPressed()
        waitForDestination(activity, R.id.fixedProgramsFragment)
        // After back the fragment's view is rebuilt, so the test waits for the sections list to
        // exist before reading it.
        waitFor("the sections again") { TestApp.currentFragment(activity).view?.findViewById<View>(R.id.programSectionsRecyclerView) != null }
        val expected = synchronized(db) { db.catalog.fixedProgramSections.size() }
        // The same scroll-and-retry as in the first test must still reach every section.
        waitFor("every page of sections") {
            sectionList(activity).scrollToPosition(sectionList(activity).adapter!!.itemCount - 1)
            sections(activity).size >= expected
        }
    }
}
