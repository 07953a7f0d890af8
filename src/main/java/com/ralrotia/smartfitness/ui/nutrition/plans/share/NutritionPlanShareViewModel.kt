/*
 * Shares one plan with a chosen user. share marks that user's row as disabled and calls
 * NutritionPlanManager.share. On success it reports the result and marks the row as sent. The
 * Factory lets the fragment build this view model with its plan.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.ui.common.share.ShareState
import com.ralrotia.smartfitness.ui.common.share.ShareUserModel
import com.ralrotia.smartfitness.ui.common.share.ShareViewModel
import kotlinx.coroutines.launch

class NutritionPlanShareViewModel(private val plan: Plan)
    : ShareViewModel<Plan>() {

    override fun share(index: Int, userModel: ShareUserModel) {
        viewModelScope.launch {
            // Loading is emitted and the row is set to DISABLED before the manager call is
            // awaited.
            _sharing.emit(Resource.Loading)
            setStateForModel(index, userModel, ShareState.DISABLED)
            try {
                NutritionPlanManager.share(userModel.user, plan)
                _sharing.emit(Resource.Success(Unit))
                setStateForModel(index, userModel, ShareState.SENT)
            } catch (e: Exception) {
                _sharing.emit(Resource.Error(e))
            }
        }
    }

    override fun buildShareLink() {
    }


    class Factory(private val plan: Plan) : ViewModelProvider.Factory{

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NutritionPlanShareViewModel(plan) as T
        }
    }
}
