/*
 * Exposes the nutrition plans held by NutritionPlanManager and runs plan deletion. The view model
 * starts loading plans once, when it is created. Each deletion then reports its progress on
 * planDeletion as Loading, followed by Success or Error.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class NutritionPlansViewModel: ViewModel() {

    /**
     * Reads the manager's plans property once, at construction, rather than keeping a separate
     * copy.
     */
    val plans = NutritionPlanManager.plans

    /**
     * With no replay, a status emitted while nothing is collecting is lost.
     */
    private val _planDeletion = MutableSharedFlow<Resource<Unit>>()
    val planDeletion = _planDeletion.asSharedFlow()


    init {
        viewModelScope.launch {
            NutritionPlanManager.loadPlans()
        }
    }

    /**
     * The work runs in viewModelScope and is cancelled when the view model is cleared.
     */
    fun deletePlan(plan: Plan) {
        viewModelScope.launch {
            _planDeletion.emit(Resource.Loading)
            try {
                NutritionPlanManager.deletePlan(plan)
                _planDeletion.emit(Resource.Success(Unit))
            } catch (e: Exception) {
                _planDeletion.emit(Resource.Error(e))
            }

        }
    }

}
