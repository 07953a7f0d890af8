/*
 * Runs the two share actions for one Program inside viewModelScope: sending it to a chosen user
 * and building a share link. Each action emits Loading to its own inherited stream, then Success
 * or Error, so observers see every stage.
 */
package com.ralrotia.smartfitness.ui.customprograms.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.ui.common.share.ShareState
import com.ralrotia.smartfitness.ui.common.share.ShareUserModel
import com.ralrotia.smartfitness.ui.common.share.ShareViewModel

import kotlinx.coroutines.launch

class ProgramShareViewModel(
        private val program: Program
) : ShareViewModel<Program>() {
    class Factory(
            private val program: Program
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast ignores modelClass, so this factory returns a
            // ProgramShareViewModel whatever class is asked for.
            return ProgramShareViewModel(program) as T
        }
    }

    override fun share(
            index: Int,
            userModel: ShareUserModel
    ) {
        viewModelScope.launch {
            _sharing.emit(Resource.Loading)
            // The entry at index is set to DISABLED before the call, and becomes SENT only after
            // ProgramManager.share returns.
            setStateForModel(index, userModel, ShareState.DISABLED)

            try {
                ProgramManager.share(userModel.user, program)
                _sharing.emit(Resource.Success(Unit))
                setStateForModel(index, userModel, ShareState.SENT)
            } catch (e: Exception) {
                _sharing.emit(Resource.Error(e))
            }
        }
    }

    override fun buildShareLink() {
        viewModelScope.launch {
            _buildingShareLink.emit(Resource.Loading)

            try {
                val link = ProgramManager.getShareLink(program)
                _buildingShareLink.emit(Resource.Success(link))
            } catch (e: Exception) {
                _buildingShareLink.emit(Resource.Error(e))
            }
        }
    }
}
