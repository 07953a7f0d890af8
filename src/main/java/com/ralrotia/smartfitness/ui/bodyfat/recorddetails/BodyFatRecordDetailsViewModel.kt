/*
 * Loads one body-fat record by id when created and exposes the load state as a StateFlow of
 * Resource values: Loading first, then either Success holding the record or Error holding the
 * caught exception. The Factory exists because the id is a constructor parameter that the default
 * provider cannot supply.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatManager
import com.ralrotia.smartfitness.model.bodyfat.BodyFatRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BodyFatRecordDetailsViewModel(
    private val recordId: Int
) : ViewModel() {

    class Factory(private val recordId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast returns this view model whatever modelClass is requested.
            return BodyFatRecordDetailsViewModel(recordId) as T
        }
    }

    private val _record = MutableStateFlow<Resource<BodyFatRecord>>(Resource.Loading)
    val record: StateFlow<Resource<BodyFatRecord>> = _record.asStateFlow()

    init {
        // The work runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            _record.emit(Resource.Loading)
            try {
                val record = BodyFatManager.getRecord(recordId)
                _record.emit(Resource.Success(record))
            } catch (e: Exception) {
                _record.emit(Resource.Error(e))
            }
        }
    }
}
