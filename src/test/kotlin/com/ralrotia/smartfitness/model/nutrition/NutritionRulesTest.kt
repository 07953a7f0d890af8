/*
 * Checks how a meal entry totals its calories from grams and quantity, and how a meal box totals a
 * base, its alternative and an addition. It also checks, through the facts details view model,
 * that every fact whose key ends in a unit suffix is shown with that unit's string.
 */
package com.ralrotia.smartfitness.model.nutrition

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.ralrotia.smartfitness.model.nutrition.plans.MealType
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details.NutritionFactsDetailsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calorie rules a plan's total rests on, and the units its facts are shown in. */
@RunWith(RobolectricTestRunner::class)
class NutritionRulesTest {

    /**
     * Builds an entry whose facts give only the calories per 100 g. With the defaults of 100 g and
     * quantity 1, the total equals the calories passed in.
     */
    private fun entry(type: MealEntryType, caloriesPer100g: Int, grams: Int = 100, quantity: Int = 1) =
        MealEntry(type = type, grams = grams, quantity = quantity, nutritionFacts = NutritionFacts(1, "", "food", calories = caloriesPer100g))

    @Test
    fun anEntryCountsItsGramsAndQuantityAndAMealAveragesItsAlternativesButAddsItsAdditions() {
        // 165 kcal per 100 g: 150 g twice is 495.
        assertEquals(495, entry(MealEntryType.BASE, 165, grams = 150, quantity = 2).totalCalories)
        // An entry with no facts, grams or quantity given totals 0.
        assertEquals(0, MealEntry(type = MealEntryType.BASE).totalCalories)
        // Exact results stay exact: 100 kcal per 100 g at 29 g is 29.
        assertEquals(29, entry(MealEntryType.BASE, 100, grams = 29).totalCalories)

        // Either the base (200) or its alternative (100), plus an additional 50.
        val meal = Meal(
            mealType = MealType(3, "Lunch"),
            base = entry(MealEntryType.BASE, 200),
            extraEntries = listOf(entry(MealEntryType.ALTERNATIVE, 100), entry(MealEntryType.ADDITIONAL, 50))
        )
        val box = meal.buildMealBox()
        assertEquals(2, box.meals.size)
        // The expected 200 is the average of the base 200 and the alternative 100, which is 150,
        // plus the additional 50.
        assertEquals(200, box.calculateTotalCalories())
    }

    @Test
    fun everyFactIsShownInTheUnitItIsStoredIn() {
        val vm = NutritionFactsDetailsViewModel(NutritionFacts(1, "", "food"), isCreating = true)
        // first() suspends, so runBlocking takes the current list from each of the four flows and
        // joins them into one.
        val facts = runBlocking { listOf(vm.basicFacts, vm.vitaminFacts, vm.mineralFacts, vm.otherFacts).flatMap { it.first() } }
        val units = mapOf("_g" to R.string.fact_g_unit, "_mg" to R.string.fact_mg_unit, "_ug" to R.string.fact_mcg_unit)
        for (fact in facts) {
            // A key with none of the three suffixes is skipped. For example, a key ending in "_ug"
            // must carry fact_mcg_unit; the key is the failure message.
            val unit = units.entries.firstOrNull { fact.key.endsWith(it.key) }?.value ?: continue
            assertEquals(fact.key, unit, fact.unit)
        }
    }
}
