package com.ralrotia.smartfitness.ui.nutrition.plans.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.extensions.modifyMutable
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealBox
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.nutrition.plans.PlanType
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddGeneralPlanViewModel(private val initialPlan: Plan? = null) : ViewModel() {
   // Edit copies so the initial plan's meals stay untouched for change detection
   private val _meals = MutableStateFlow(initialPlan?.meals?.map {
      it.copy(base = it.base.copy(), extraEntries = it.extraEntries.map { e -> e.copy() })
   }?.toMutableList() ?: mutableListOf())
   /**
    * orderNum always follows the current list position, so boxes are renumbered after every add,
    * delete or move.
    */
   val mealBoxes = _meals.map { i ->
      i.mapIndexed { index, meal -> meal.buildMealBox().apply { orderNum = index } }
   }
   /**
    * Starts eagerly with an empty string until the first meal list is mapped.
    */
   val totalCalories = mealBoxes.map { calculateTotalCalories(it).toString() }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
   val notes = MutableStateFlow(
      initialPlan?.notes ?: ""
   )
   private val _isChanged = MutableStateFlow(false)
   fun isChanged() = _isChanged.asStateFlow()
   fun isEditing() = initialPlan != null

   init {
      viewModelScope.launch {
         notes.collectLatest {
            // A missing note compares as an empty string. The meal list is compared as well, so
            // meal edits stay reported when the notes return to their original text.
            _isChanged.emit((initialPlan?.notes ?: "") != notes.value || (initialPlan?.meals ?: emptyList<Meal>()) != _meals.value)
         }
      }
   }


   fun addMeal(meal: Meal) {
      viewModelScope.launch {
         _meals.modifyMutable { it.add(meal) }
         updateIsChangedState()
      }
   }

   fun replaceMeal(meal: Meal, index: Int) {
      viewModelScope.launch {
         // Removing and re-inserting at the same index keeps the meal's position; an index outside
         // the list throws.
         _meals.modifyMutable { it.removeAt(index); it.add(index, meal) }
         updateIsChangedState()
      }
   }

   fun deleteMeal(index: Int) {
      viewModelScope.launch {
         _meals.modifyMutable { it.removeAt(index) }
         updateIsChangedState()
      }
   }

   fun moveBox(from: Int, to: Int) {
      viewModelScope.launch {
         val tmp = _meals.value; tmp.add(to, tmp.removeAt(from))
         updateIsChangedState()
      }
   }

   fun moveEntry(mealPosition: Int, from: Int, to: Int) {
      viewModelScope.launch {
         _meals.value[mealPosition].swap(from, to)
         updateIsChangedState()
      }
   }

   fun updateMealEntryNotes(entry: MealEntry, notes: String) {
      viewModelScope.launch {
         // Matches by id, not by reference, so the entry is found in the edit copies; only the
         // first match in each meal is updated.
         _meals.value.forEach { meal -> meal.allEntries.firstOrNull { it.id == entry.id }?.notes = notes }
         updateIsChangedState()
      }
   }


   private suspend fun updateIsChangedState() {
      // Structural list equality against the untouched originals. With no initial plan, null never
      // equals a list, so any meal edit reports a change, even one leaving the list empty. The
      // notes are compared as well, so a notes edit stays reported when the meals return to theirs.
      _isChanged.emit(initialPlan?.meals != _meals.value || (initialPlan?.notes ?: "") != notes.value)
   }


   fun buildPlan(): Plan {
      return _meals.value.let { list ->
         val boxes = list.map { it.buildMealBox() }
         val totalCalories = calculateTotalCalories(boxes)
         // Editing keeps the initial plan's other fields; a new plan is stamped with the current
         // time as a general plan.
         initialPlan?.copy(
            meals = list,
            notes = notes.value,
            totalCalories = totalCalories
         ) ?: Plan(
            date = Date(),
            type = PlanType.GENERAL,
            meals = list,
            notes = notes.value,
            totalCalories = totalCalories
         )
      }
   }

   fun getMealAt(index: Int): Meal {
      return _meals.value[index]
   }

   private fun calculateTotalCalories(boxes: List<MealBox>) = boxes.sumOf { it.calculateTotalCalories() }

   class Factory(private val plan: Plan?) : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
         return AddGeneralPlanViewModel(plan) as T
      }
   }
}
