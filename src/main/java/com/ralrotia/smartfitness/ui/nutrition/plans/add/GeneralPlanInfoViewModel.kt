/*
 * Holds the editable name and date of a nutrition plan, seeded from the plan passed in, and saves
 * them. The screen pushes edits through onNameChanged and onDateChanged. savePlan then copies the
 * initial plan with the current values, hands it to NutritionPlanManager, and reports Loading and
 * then Success or Error on savingEvent.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GeneralPlanInfoViewModel(private val initialPlan: Plan) : ViewModel() {

    private val _name = MutableStateFlow(initialPlan.name)
    val name: StateFlow<String> = _name.asStateFlow()

    private val _date = MutableStateFlow(initialPlan.date)
    val date: StateFlow<Date> = _date.asStateFlow()

    /**
     * This has no replay and no buffer, so an event emitted while nothing collects is lost.
     */
    private val _savingEvent = MutableSharedFlow<Resource<Plan>>()
    val savingEvent: SharedFlow<Resource<Plan>> = _savingEvent.asSharedFlow()

    fun onNameChanged(name: String) {
        viewModelScope.launch {
            _name.emit(name)
        }
    }

    fun onDateChanged(date: Date) {
        viewModelScope.launch {
            _date.emit(date)
        }
    }

    fun savePlan() {
        viewModelScope.launch {
            // Only date and name change. Every other field comes from initialPlan, so each save
            // starts from the initial plan rather than an earlier saved result.
            val plan = initialPlan.copy(date = _date.value, name = _name.value)
            _savingEvent.emit(Resource.Loading)
            try {
                val saved = NutritionPlanManager.savePlan(plan)
                _savingEvent.emit(Resource.Success(saved))
            } catch (e: Exception) {
                _savingEvent.emit(Resource.Error(e))
            }
        }
    }

    /**
     * The plan given here becomes initialPlan. create builds a GeneralPlanInfoViewModel whatever
     * modelClass is requested.
     */
    class Factory(private val plan: Plan) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GeneralPlanInfoViewModel(plan) as T
        }
    }
}
