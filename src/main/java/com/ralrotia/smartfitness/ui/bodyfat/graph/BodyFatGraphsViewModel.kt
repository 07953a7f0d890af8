/*
 * Loads the body fat graph data once for each ViewModel instance and exposes progress as a
 * StateFlow of Resource. It starts at Loading and then holds either Success with the result of
 * BodyFatManager.getGraphs() or Error with the exception that was thrown.
 */
package com.ralrotia.smartfitness.ui.bodyfat.graph

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatManager
import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatGraphs

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BodyFatGraphsViewModel : ViewModel() {

    /**
     * Starting at Loading means collectors get a state immediately, before the load finishes.
     */
    private val _graphs = MutableStateFlow<Resource<BodyFatGraphs>>(Resource.Loading)
    val graphs: StateFlow<Resource<BodyFatGraphs>> = _graphs.asStateFlow()

    init {
        // The load is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // StateFlow drops a value equal to its current one, so on this first load this
                // emission changes nothing.
                _graphs.emit(Resource.Loading)
                _graphs.emit(
                    Resource.Success(
                        BodyFatManager.getGraphs()
                    )
                )
            } catch (e: Exception) {
                // Any Exception from getGraphs ends here as Error, and nothing in this class
                // retries the load.
                _graphs.emit(
                    Resource.Error(e)
                )
            }
        }
    }

}
