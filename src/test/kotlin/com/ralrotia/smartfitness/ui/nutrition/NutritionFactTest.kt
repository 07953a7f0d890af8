/*
 * Drives a new user from the home card through a new general plan and its first meal to the food
 * search, where a name with no catalogue match is added as a new food. The facts screen first
 * refuses to save and shows its required-facts alert. Calories, fat, carbohydrate and protein are
 * then entered through each row's value dialog, and a photo comes from the stubbed camera. After
 * the save, the stub server's stored fact is checked field by field.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.graphics.Color
import android.widget.EditText
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.dialog
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.findRow
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.setFact
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.nutrition.plans.NutritionPlansFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.nutritionFacts

/** A food the catalogue lacks, created from the search screen with its facts and photo. */
@RunWith(RobolectricTestRunner::class)
class NutritionFactTest {

    @Test
    fun aNewFoodIsCreatedWithItsFactsAndPhotoAfterTheAppAsksForTheMissingOnes() {
        val (activity, _) = TestApp.signUp()
        // Permissions and a capture activity must be in place before the photo tap; otherwise no
        // camera intent is started for takePhoto to answer.
        NutritionScreens.allowCamera(activity)
        NutritionScreens.openFromHome(activity)
        // The plans page lives in the hub's child container, so the test polls until it exists
        // with a view before fetching it with a non-null assertion.
        waitFor("the plans page") { (NutritionScreens.page(activity) as? NutritionPlansFragment)?.view != null }
        val plans = NutritionScreens.page(activity)!!
        // A new account has no plans, so the visible empty-state container shows that the page has
        // loaded.
        waitFor("the plans") { plans.requireView().findViewById<android.view.View>(R.id.noPlanContainer).isShown }
        tap(plans, R.id.newPlanBtn)
        tapInDialog(dialog(plans, "NutritionPlanFragment.SelectPlanTypeDialog")!!, R.id.generalBtn)
        tap(NutritionScreens.shown(activity, R.id.addGeneralPlanFragment), R.id.newMealBtn)
        val meal = NutritionScreens.shown(activity, R.id.nutritionPlanAddMealFragment)
        // The meal's first row shows the tap-to-search placeholder, so that text is what locates
        // the row whose description container is tapped.
        waitFor("the meal's entry") { findRow(meal.requireView(), R.id.descriptionValue, activity.getString(R.string.tap_to_search)) != null }
        tap(findRow(meal.requireView(), R.id.descriptionValue, activity.getString(R.string.tap_to_search))!!.findViewById(R.id.descriptionContainer))
        val search = NutritionScreens.shown(activity, R.id.nutritionPlanSearchFactsFragment)
        search.requireView().findViewById<EditText>(R.id.editTextSearch).setText("Quinoa salad")
        // Idling lets the search screen take the typed text before the add button is tapped, so
        // the new food gets that name.
        TestApp.idle()
        tap(search, R.id.imageViewAdd)

        val facts = NutritionScreens.shown(activity, R.id.nutritionFactsDetailsFragment)
        waitFor("the new food's name") { NutritionScreens.text(facts.requireView(), R.id.name) == "Quinoa salad" }
        // Saving before the required facts and photo are in: the app says what it needs.
        tap(facts, R.id.saveBtn)
        // The alert is looked up by tag in the facts fragment's child manager, and its dialog must
        // exist, not just the fragment.
        assertNotNull(dialog(facts, "NutritionFactsDetailsFragment.FactsRequiredAlert")?.dialog)
        tapInDialog(dialog(facts, "NutritionFactsDetailsFragment.FactsRequiredAlert")!!, R.id.okBtn)

        // Calories have their own container, while the other facts are list rows found by their
        // label text.
        setFact(facts, facts.requireView().findViewById(R.id.caloriesContainer), "116")
        for ((name, value) in listOf(R.string.total_fat to "3.5", R.string.total_carbohydrate to "18.0", R.string.protein to "4.4")) {
            // Each row is awaited before its dialog is opened, since the list may rebind after the
            // previous dialog closes.
            waitFor("the ${activity.getString(name)} row") { findRow(facts.requireView(), R.id.name, activity.getString(name)) != null }
            setFact(facts, findRow(facts.requireView(), R.id.name, activity.getString(name))!!, value)
        }
        // Shown at the 100 g serving as entered: 116 per 100 g stays 116.
        waitFor("the entered calories") { NutritionScreens.text(facts.requireView(), R.id.caloriesValue) == "116" }

        tap(facts, R.id.noImageContainer)
        // This answers the capture intent started by the picture tap, and the app then asks about
        // sharing the photo before the save.
        NutritionScreens.takePhoto(activity, Color.GREEN)
        tapInDialog(dialog(facts, "NutritionFactsDetailsFragment.SharePhoto")!!, R.id.yesBtn)
        tap(facts, R.id.saveBtn)
        waitForDestination(activity, R.id.nutritionPlanSearchFactsFragment)

        // single fails if no stored fact, or more than one, has this description.
        val created = TestApp.server.db.nutritionFacts().facts.single { it.get("description").asString == "Quinoa salad" }
        assertEquals(116, created.get("calories").asInt)
        assertEquals(3.5f, created.get("fat_total_g").asFloat)
        assertEquals(18.0f, created.get("carbs_g").asFloat)
        assertEquals(4.4f, created.get("protein_g").asFloat)
        // The stored object is polled because its image_url may be set after the other fields.
        waitFor("the photo on the server") { created.get("image_url") != null }
    }
}
