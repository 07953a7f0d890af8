/*
 * Holds the editable state of one meal for a nutrition plan: its meal type, its base entry and its
 * list of extra entries, each exposed as a read-only StateFlow. On creation it loads the available
 * meal types and picks a default type when none is set. The add, delete and nutrition-facts
 * methods change that state inside viewModelScope coroutines, and buildMeal reads the current
 * values into a Meal. When a premium limit is hit, a navigation direction is emitted on
 * navigationEvents for the screen to follow.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.ralrotia.smartfitness.model.nutrition.plans.MealType
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * initialMeal seeds the type, base entry and extras; when it is null the meal starts with no type,
 * a fresh BASE entry and no extras.
 */
class NutritionPlanAddMealViewModel(initialMeal: Meal? = null) : ViewModel() {

    private val _types = MutableStateFlow<List<MealType>>(emptyList())
    val types: StateFlow<List<MealType>> = _types.asStateFlow()

    private val _type = MutableStateFlow<MealType?>(initialMeal?.mealType)
    val type: StateFlow<MealType?> = _type.asStateFlow()

    private val _baseEntry = MutableStateFlow(
        initialMeal?.base ?: MealEntry(type = MealEntryType.BASE)
    )
    val baseEntry: StateFlow<MealEntry> = _baseEntry.asStateFlow()

    private val _extraEntries = MutableStateFlow<List<MealEntry>>(
        initialMeal?.extraEntries ?: emptyList()
    )
    val extraEntries: StateFlow<List<MealEntry>> = _extraEntries.asStateFlow()

    /**
     * Created with no replay, so an event emitted while nothing is collecting is not delivered
     * later.
     */
    private val _navigationEvents = MutableSharedFlow<NavDirections>()
    val navigationEvents: SharedFlow<NavDirections> = _navigationEvents.asSharedFlow()

    init {
        viewModelScope.launch {
            try {
                val types = NutritionPlanManager.getMealTypes()
                _types.emit(types)
                // The first type is chosen only if initialMeal gave none, so an edited meal keeps
                // its own type; with types [A, B] and no type set, A is selected.
                if (types.isNotEmpty() && _type.value == null) {
                    _type.emit(types[0])
                }
            } catch (error: Exception) {
                // On failure the type list is empty and the type stays as it was, which may be
                // null.
                _types.emit(listOf())
            }
        }
    }

    fun onTypeSelected(type: MealType) {
        viewModelScope.launch {
            _type.emit(type)
        }
    }

    fun addAlternative() {
        viewModelScope.launch {
            // Without a purchase only one alternative entry is allowed
            if (!IabHelper.isPurchased() && _extraEntries.value.any { it.type == MealEntryType.ALTERNATIVE }) {
                _navigationEvents.emit(NutritionPlanAddMealFragmentDirections.toPremium())
            } else {
                _extraEntries.modify { add(MealEntry(type = MealEntryType.ALTERNATIVE)) }
            }
        }
    }

    fun addAdditional() {
        viewModelScope.launch {
            // Without a purchase only one additional entry is allowed
            if (!IabHelper.isPurchased() && _extraEntries.value.any { it.type == MealEntryType.ADDITIONAL }) {
                _navigationEvents.emit(NutritionPlanAddMealFragmentDirections.toPremium())
            } else {
                _extraEntries.modify { add(MealEntry(type = MealEntryType.ADDITIONAL)) }
            }
        }
    }

    /**
     * Only extra entries can be removed; the base entry lives in its own flow.
     */
    fun deleteEntry(entry: MealEntry) {
        viewModelScope.launch {
            _extraEntries.modify { remove(entry) }
        }
    }

    fun setNutritionFacts(entryType: MealEntryType, index: Int, facts: NutritionFacts) {
        viewModelScope.launch {
            when (entryType) {
                MealEntryType.BASE -> _baseEntry.emit(_baseEntry.value.copy(nutritionFacts = facts))
                else -> _extraEntries.modify { this[index] = this[index].copy(nutritionFacts = facts) }
            }
        }
    }


    /**
     * Requires a selected type; if none has been set, the non-null assertion throws.
     */
    fun buildMeal() = Meal(mealType = _type.value!!, base = _baseEntry.value, extraEntries = _extraEntries.value)

    /**
     * Passes the given meal, or null for a new one, into each view model it creates.
     */
    class Factory(private val meal: Meal?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun<T: ViewModel> create(modelClass: Class<T>): T {
            return NutritionPlanAddMealViewModel(meal) as T
        }
    }


}
