/*
 * Walks a new user through the nutrition plan screens against the stub server, checking both what
 * the screens show and what the server stores. Private helpers wrap the repeated steps. addMeal
 * fills the add-meal screen from a catalogue search and can detour through the food's facts
 * screen. saveWithName goes through the plan info screen to the details screen, and plansOf reads
 * the user's plans straight from the server database. The single test builds a two-meal plan,
 * checks the stored copy, writes a note, removes a meal while editing, and deletes the plan from
 * the list.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.descendants
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.dialog
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.findRow
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.setFact
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.text
import com.ralrotia.smartfitness.ui.nutrition.plans.NutritionPlansFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.nutritionPlans

/** Nutrition plans through their screens: building, saving, details, editing, deleting, and the free limit. */
@RunWith(RobolectricTestRunner::class)
class NutritionPlanTest {

    /**
     * Callers invoke this again after each change instead of keeping the result, so each assertion
     * reads the server's data at that point; an unknown email fails the non-null assertion.
     */
    private fun plansOf(email: String) = TestApp.server.db.userByEmail(email)!!.nutritionPlans()

    /**
     * The let receiver is unused: the page is fetched again after the wait, which already ensures
     * it is a plans page with a view, so the cast cannot fail.
     */
    private fun plansPage(activity: FragmentActivity): NutritionPlansFragment =
        NutritionScreens.page(activity).let {
            waitFor("the plans page") { NutritionScreens.page(activity) is NutritionPlansFragment && NutritionScreens.page(activity)?.view != null }
            NutritionScreens.page(activity) as NutritionPlansFragment
        }

    private fun current(activity: FragmentActivity): Fragment = TestApp.currentFragment(activity)

    /**
     * This searches every view under the fragment's view, so rows in nested lists are found too,
     * and it returns null when no row shows the text.
     */
    private fun row(fragment: Fragment, id: Int, text: String) = findRow(fragment.requireView(), id, text)

    /** Picks a meal type (when given) and one searched food for the meal's base entry, then saves the meal. */
    private fun addMeal(activity: FragmentActivity, type: String?, search: String, food: String, grams: String?, servingSize: String? = null) {
        val meal = NutritionScreens.shown(activity, R.id.nutritionPlanAddMealFragment)
        // The type row shows Breakfast before any choice, so that text both proves the screen is
        // bound and locates the row to tap.
        waitFor("the meal types") { row(meal, R.id.typeValue, "Breakfast") != null }
        if (type != null) {
            tap(row(meal, R.id.typeValue, "Breakfast")!!)
            // The type sheet is a dialog fragment in the meal screen's child manager, and its view
            // can lag behind the fragment, hence the wait on sheet.view.
            val sheet = dialog(meal, "NutritionPlanAddMealFragment.MealTypes")!!
            waitFor("the meal type sheet") { sheet.view?.let { findRow(it, R.id.nameView, type) } != null }
            tap(findRow(sheet.requireView(), R.id.nameView, type)!!)
            waitFor("the chosen type") { row(meal, R.id.typeValue, type) != null }
        }
        tap(row(meal, R.id.descriptionValue, activity.getString(R.string.tap_to_search))!!.findViewById(R.id.descriptionContainer))

        val searchPage = NutritionScreens.shown(activity, R.id.nutritionPlanSearchFactsFragment)
        searchPage.requireView().findViewById<EditText>(R.id.editTextSearch).setText(search)
        // The search text is only typed, never submitted, and the food's row appears once the
        // catalogue answers.
        waitFor("the catalogue's answer") { row(searchPage, R.id.name, food) != null }
        tap(row(searchPage, R.id.name, food)!!)

        waitForDestination(activity, R.id.nutritionPlanAddMealFragment)
        // The meal fragment's view is re-read on each poll instead of being kept from before the
        // search.
        waitFor("the chosen food") { meal.view?.let { findRow(it, R.id.descriptionValue, food) } != null }
        val entry = row(meal, R.id.descriptionValue, food)!!
        if (grams != null) {
            val field = entry.findViewById<EditText>(R.id.gramsValue)
            // The whole editable range is replaced so the field ends with exactly these grams, and
            // idling lets the entry take the change.
            field.text.replace(0, field.text.length, grams)
            TestApp.idle()
        }
        // The serving size is changed only on the facts screen, and the stored-plan assertions
        // show that the chicken entry still holds 100 g afterwards.
        if (servingSize != null) {
            // The picture shows only once the chosen food is bound, and tapping it opens that
            // food's facts screen.
            waitFor("the food's picture") { entry.findViewById<View>(R.id.descriptionImage).visibility == View.VISIBLE }
            tap(entry.findViewById(R.id.descriptionImage))
            val facts = NutritionScreens.shown(activity, R.id.nutritionFactsDetailsFragment)
            waitFor("the food's facts") { text(facts.requireView(), R.id.name) == food }
            tap(facts, R.id.servingSizeContainer)
            val sizeDialog = dialog(facts, "NutritionFactsDetailsFragment.ServingSizeDialog")!!
            sizeDialog.dialog!!.findViewById<EditText>(R.id.sizeEdt).setText(servingSize)
            tapInDialog(sizeDialog, R.id.doneBtn)
            // 165 kcal per 100 g of chicken, so 250 g hold 412.
            waitFor("the rescaled facts") { text(facts.requireView(), R.id.caloriesValue) == "412" }
            assertEquals("250 g", text(facts.requireView(), R.id.servingSizeValue))
            // Potassium is stored in milligrams: 256 per 100 g of chicken.
            val potassium = findRow(facts.requireView(), R.id.name, activity.getString(R.string.fact_potassium))!!
            // Scaled like the calories: 256 × 250 / 100 = 640.
            assertEquals("640 mg", text(potassium, R.id.value))
            // Offline, an edited fact keeps its value and the screen says why.
            val connectivity = App.instance.getSystemService(ConnectivityManager::class.java)
            // The current network is kept for restoring, and setting none makes the app see no
            // connection.
            val network = connectivity.activeNetworkInfo
            shadowOf(connectivity).setActiveNetworkInfo(null)
            setFact(facts, facts.requireView().findViewById(R.id.caloriesContainer), "200")
            waitFor("the connection error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_internet_connection) }
            assertEquals("412", text(facts.requireView(), R.id.caloriesValue))
            // The network is restored before leaving, so the meal save and later server calls run
            // online.
            shadowOf(connectivity).setActiveNetworkInfo(network)
            tap(facts, R.id.topBarBackBtn)
            waitForDestination(activity, R.id.nutritionPlanAddMealFragment)
        }
        // Saving the meal returns to the plan builder, which is where each caller continues.
        tap(meal, R.id.saveBtn)
        waitForDestination(activity, R.id.addGeneralPlanFragment)
    }

    /**
     * A null name keeps what the info screen already shows, which is how the edited plan keeps its
     * name further down.
     */
    private fun saveWithName(activity: FragmentActivity, name: String?) {
        tap(current(activity), R.id.saveBtn)
        val info = NutritionScreens.shown(activity, R.id.generalPlanInfoFragment)
        if (name != null) info.requireView().findViewById<EditText>(R.id.nameEdt).setText(name)
        // Idling lets the info screen take the typed name before OK is tapped.
        TestApp.idle()
        tap(info, R.id.okBtn)
        waitForDestination(activity, R.id.generalPlanDetailsFragment)
    }

    @Test
    fun aGeneralPlanOfTwoMealsIsBuiltSavedShownNotedEditedAndDeleted() {
        val (activity, email) = TestApp.signUp()
        NutritionScreens.openFromHome(activity)
        val plans = plansPage(activity)
        // A new account starts with the empty-state container shown.
        waitFor("no plans yet") { plans.requireView().findViewById<View>(R.id.noPlanContainer).visibility == View.VISIBLE }
        tap(plans, R.id.newPlanBtn)
        tapInDialog(dialog(plans, "NutritionPlanFragment.SelectPlanTypeDialog")!!, R.id.generalBtn)
        val add = NutritionScreens.shown(activity, R.id.addGeneralPlanFragment)

        tap(add, R.id.newMealBtn)
        // A null type keeps the default Breakfast, and 200 g of oatmeal is typed.
        addMeal(activity, null, "oat", "Oatmeal, cooked", grams = "200")
        waitFor("the breakfast box") { row(add, R.id.title, "Breakfast") != null }
        // The first meal came from newMealBtn, and further meals are added with addMealBtn.
        tap(add, R.id.addMealBtn)
        addMeal(activity, "Lunch", "chicken", "Chicken breast, grilled", grams = null, servingSize = "250")
        // 71 kcal per 100 g of oatmeal at 200 g, and 165 for 100 g of chicken.
        waitFor("both boxes and their total") {
            // 142 for the oatmeal plus 165 for the chicken at its stored 100 g makes 307, so the
            // 250 g serving set on the facts screen does not count towards the total.
            row(add, R.id.title, "Lunch") != null && text(add.requireView(), R.id.totalCaloriesValue) == "307"
        }

        saveWithName(activity, "Lean week")
        // single asserts that saving created exactly one plan.
        val stored = plansOf(email).plans.single()
        assertEquals("Lean week", stored.name)
        assertEquals(307, stored.totalCalories)
        // Meals are sorted by their order field first, so the checks do not depend on the order of
        // the server's list.
        assertEquals(listOf(1L, 3L), stored.meals.sortedBy { it.order }.map { it.mealTypeId })
        // Each meal's base entry id looks up its grams: 200 as typed for the oatmeal, 100 for the
        // chicken whose grams were left alone.
        assertEquals(listOf(200, 100), stored.meals.sortedBy { it.order }.map { plansOf(email).entries.getValue(it.baseId).grams })

        // Details: the plan's boxes; a meal opened shows its entry, whose note is saved as typed.
        val details = NutritionScreens.shown(activity, R.id.generalPlanDetailsFragment)
        waitFor("the plan's boxes") { row(details, R.id.title, "Lunch") != null }
        assertEquals("Lean week", text(details.requireView(), R.id.planTitleView))
        tap(row(details, R.id.name, "Oatmeal, cooked")!!)
        // The note field is searched among every view under the oatmeal row after the tap.
        val noteField = descendants(row(details, R.id.name, "Oatmeal, cooked")!!).first { it.id == R.id.notesEdt } as EditText
        noteField.setText("No sugar")
        // The earliest meal by order is the oatmeal one, and its base entry's note on the server
        // is polled, since no save button is pressed.
        val oatmealEntry = stored.meals.minByOrNull { it.order }!!.baseId
        waitFor("the note on the server") { plansOf(email).entries.getValue(oatmealEntry).notes == "No sugar" }

        // Edited again, after a look at the meal screen: the lunch box goes, and the total and the
        // saved plan follow; a note typed and taken back still leaves the change to save.
        tap(details, R.id.topBarEditBtn)
        val edit = NutritionScreens.shown(activity, R.id.addGeneralPlanFragment)
        waitFor("the plan's boxes to edit") { row(edit, R.id.title, "Lunch") != null }
        // Opening the meal screen and backing out must leave the plan's boxes as they were.
        tap(edit, R.id.addMealBtn)
        tap(NutritionScreens.shown(activity, R.id.nutritionPlanAddMealFragment), R.id.topBarBackBtn)
        waitForDestination(activity, R.id.addGeneralPlanFragment)
        waitFor("the plan's boxes again") { row(edit, R.id.title, "Lunch") != null }
        tap(row(edit, R.id.title, "Lunch")!!.findViewById(R.id.deleteBtn))
        // The removal is confirmed through the builder's tagged dialog.
        tapInDialog(dialog(edit, "AddGeneralPlanFragment.Dialog")!!, R.id.yesBtn)
        waitFor("the box to go") { row(edit, R.id.title, "Lunch") == null }
        // With only the oatmeal box left, the total is its 142.
        waitFor("the new total") { text(edit.requireView(), R.id.totalCaloriesValue) == "142" }
        // The plan notes field sits in the same list row that shows the total.
        val planNotes = row(edit, R.id.totalCaloriesValue, "142")!!.findViewById<EditText>(R.id.notesEdt)
        planNotes.setText("Less salt")
        TestApp.idle()
        planNotes.setText("")
        // Idling after each setText lets the builder handle both edits before the discard button
        // is checked.
        TestApp.idle()
        assertEquals(View.VISIBLE, edit.requireView().findViewById<View>(R.id.discardBtn).visibility)
        saveWithName(activity, null)
        val edited = plansOf(email).plans.single()
        // One meal and the 142 total show that the removal reached the server.
        assertEquals(1, edited.meals.size)
        assertEquals(142, edited.totalCalories)
        assertEquals("Lean week", edited.name)

        // Deleted from the list.
        activity.onBackPressed()
        // Back from the details screen lands on the hub, and the plans page inside it is awaited
        // next.
        NutritionScreens.shown(activity, R.id.nutritionFragment)
        val list = plansPage(activity)
        waitFor("the plan in the list") { row(list, R.id.itemTitleView, "Lean week") != null }
        // The more button reveals the row's delete button, and the row is looked up afresh before
        // each tap.
        tap(row(list, R.id.itemTitleView, "Lean week")!!.findViewById(R.id.moreBtn))
        tap(row(list, R.id.itemTitleView, "Lean week")!!.findViewById(R.id.deleteBtn))
        tapInDialog(dialog(list, "NutritionPlansFragment.DeleteDialog")!!, R.id.yesBtn)
        // The server's plan list is checked first, then the empty list on screen, then the toast
        // text.
        waitFor("the plan to go") { plansOf(email).plans.isEmpty() }
        waitFor("the empty list") { list.requireView().findViewById<View>(R.id.noPlanContainer).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.plan_deleted), ShadowToast.getTextOfLatestToast())
    }
}
