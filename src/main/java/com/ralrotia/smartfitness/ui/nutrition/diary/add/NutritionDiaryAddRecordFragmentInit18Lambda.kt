package com.ralrotia.smartfitness.ui.nutrition.diary.add

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource

internal class NutritionDiaryAddRecordFragmentInit18Lambda(val fragment: NutritionDiaryAddRecordFragment) :
    suspend (Resource<Unit>) -> Unit {
    override suspend fun invoke(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Loading -> fragment.showLoading()
            is Resource.Success -> {
                // Loading is hidden first, then the list is refreshed so the saved record appears
                // before the screen is left.
                fragment.hideLoading()
                Helper.showToast(fragment.requireContext(), R.string.record_saved)
                fragment.mainListViewModel.refresh()
                fragment.onBackPressed()
            }
            is Resource.Error -> {
                fragment.hideLoading()
                // On error the screen stays open and only the alert is shown.
                Helper.showErrorAlert(fragment.childFragmentManager, resource.error.localizedMessage)
            }
        }
    }
}
