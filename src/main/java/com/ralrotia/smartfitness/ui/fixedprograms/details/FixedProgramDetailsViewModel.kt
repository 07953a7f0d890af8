/*
 * Loads one fixed program by id and exposes the outcome as a StateFlow of Resource. The flow
 * starts as Loading. Loading begins during construction and replaces that with either Success or
 * Error. The nested Factory exists so the id can be passed into the constructor.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.FixedProgram
import com.ralrotia.smartfitness.model.program.ProgramManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FixedProgramDetailsViewModel(private val fixedProgramId: Int) : ViewModel() {
    private val _fixedProgram = MutableStateFlow<Resource<FixedProgram>>(Resource.Loading)
    /**
     * The read-only view stops collectors from emitting into the state.
     */
    val fixedProgram = _fixedProgram.asStateFlow()

    init {
        // The load starts once, when the ViewModel is constructed. Nothing here starts it again.
        loadFixedProgram()
    }

    private fun loadFixedProgram() {
        viewModelScope.launch {
            try {
                _fixedProgram.emit(Resource.Success(ProgramManager.getFixedProgram(fixedProgramId)))
            } catch (e: Exception) {
                // Any Exception thrown by getFixedProgram ends up as an Error state instead of
                // escaping the coroutine.
                _fixedProgram.emit(Resource.Error(e))
            }
        }
    }

    class Factory(private val id: Int) : ViewModelProvider.Factory {
        /**
         * It returns a FixedProgramDetailsViewModel for the stored id whatever modelClass is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FixedProgramDetailsViewModel(id) as T
        }
    }
}
