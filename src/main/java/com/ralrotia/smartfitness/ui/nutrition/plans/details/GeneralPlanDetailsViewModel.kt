/*
 * Holds the data for the general plan details screen, all taken from the Plan passed in through
 * Factory. The name, the meal boxes and the starting values of the two state flows are read once,
 * when the view model is built. updateNotes saves a meal entry's notes through
 * NutritionPlanManager in viewModelScope, so the work stops when the view model is cleared.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.model.nutrition.plans.MealBox
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GeneralPlanDetailsViewModel(
  val plan: Plan
) : ViewModel() {

  class Factory(private val plan: Plan) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <GeneralPlanDetailsViewModel : ViewModel> create(modelClass: Class<GeneralPlanDetailsViewModel>): GeneralPlanDetailsViewModel =
      com.ralrotia.smartfitness.ui.nutrition.plans.details.GeneralPlanDetailsViewModel(plan) as GeneralPlanDetailsViewModel
  }

  val planName = plan.defaultName

  /**
   * The boxes are built once here and are not rebuilt if the plan changes later.
   */
  val mealBoxes: List<MealBox> = plan.buildMealBoxes()

  val notes = MutableStateFlow(plan.notes)
  /**
   * The total is kept as text, for example 1850 becomes "1850".
   */
  val totalCalories = MutableStateFlow(plan.totalCalories.toString())

  /**
   * Only the stored entry is saved: the notes flow above holds the plan's notes and is not changed
   * here. A failed save is printed and not reported back to the caller.
   */
  fun updateNotes(entry: MealEntry, notes: String) {
    viewModelScope.launch {
      try {
        NutritionPlanManager.updateMealEntryNotes(entry.id, notes)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
