/*
 * Exposes two flows to the custom programs screen: the program list and the outcome of each
 * deletion. loadPrograms reuses ProgramManager.programs when that list is already non-empty, and
 * otherwise emits Loading and asks ProgramManager to fetch it. Both operations report back through
 * an ApiManager.CompletionListener. Each listener starts a new coroutine in viewModelScope to emit
 * its Success or Error result.
 */
package com.ralrotia.smartfitness.ui.customprograms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.network.ApiManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CustomProgramsViewModel : ViewModel() {
    /**
     * Starts as Loading and keeps only the latest value, so a collector that subscribes late still
     * receives the current list state.
     */
    private val _programs: MutableStateFlow<Resource<List<Program>>> = MutableStateFlow(Resource.Loading)
    val programs: StateFlow<Resource<List<Program>>> = _programs.asStateFlow()

    fun loadPrograms() {
        viewModelScope.launch {
            // An empty list is treated as not yet loaded. If the server returns no programs, every
            // later call therefore fetches again.
            if (ProgramManager.programs.isNotEmpty()) {
                _programs.emit(Resource.Success(ProgramManager.programs))
            } else {
                _programs.emit(Resource.Loading)

                ProgramManager.loadPrograms(object : ApiManager.CompletionListener {
                    override fun onCompleted(error: String?) {
                        // onCompleted is not a suspend function, so emit has to run in a new
                        // coroutine. If the ViewModel is cleared before the callback fires,
                        // viewModelScope is already cancelled and nothing is emitted.
                        viewModelScope.launch {
                            if (error != null) {
                                _programs.emit(Resource.Error(Exception(error)))
                            } else {
                                _programs.emit(Resource.Success(ProgramManager.programs))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * No replay or buffer: deletion results emitted while nobody is collecting are dropped, and
     * emit suspends until the current collectors have received each value.
     */
    private val _programDeletion = MutableSharedFlow<Resource<Unit>>()
    val programDeletion: SharedFlow<Resource<Unit>> = _programDeletion.asSharedFlow()

    fun deleteProgram(program: Program) {
        viewModelScope.launch {
            _programDeletion.emit(Resource.Loading)
            // The Program object is handed to ProgramManager as is. The screen learns the outcome
            // only through programDeletion, and the programs flow is not refreshed here.
            ProgramManager.deleteProgram(program, object : ApiManager.CompletionListener {
                override fun onCompleted(error: String?) {
                    viewModelScope.launch {
                        if (error != null) {
                            _programDeletion.emit(Resource.Error(Exception(error)))
                        } else {
                            _programDeletion.emit(Resource.Success(Unit))
                        }
                    }
                }
            })
        }
    }
}
