/*
 * Searches for users to share with and exposes the results, along with event streams for sharing
 * and link building that subclasses fill. loadUsers drops replies to outdated searches.
 * setStateForModel changes one row's state so the list updates through the adapter's diff.
 */
package com.ralrotia.smartfitness.ui.common.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.extensions.modifyT
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class ShareViewModel<T> : ViewModel() {

    /**
     * Starts as Loading and is replaced by Success or Error when a search finishes.
     */
    internal val _users = MutableStateFlow<Resource<List<ShareUserModel>>>(Resource.Loading)
    val users: StateFlow<Resource<List<ShareUserModel>>> = _users.asStateFlow()

    /**
     * These flows have no replay, so events emitted while nothing is collecting are not delivered
     * later.
     */
    protected val _sharing = MutableSharedFlow<Resource<Unit>>()
    val sharing: SharedFlow<Resource<Unit>> = _sharing.asSharedFlow()

    protected val _buildingShareLink = MutableSharedFlow<Resource<String>>()
    val buildingShareLink: SharedFlow<Resource<String>> = _buildingShareLink.asSharedFlow()

    /**
     * Counts searches so that only the newest one may publish results.
     */
    private var searchRequestId = 0

    fun loadUsers(searchText: String) {
        val requestId = ++searchRequestId
        UserManager.getUsersForSharing(
            searchText,
            object : ApiManager.ResultCompletionListener<List<User>> {
                override fun onCompleted(result: List<User>?, error: String?) {
                    viewModelScope.launch {
                        // For example, typing "a" then "ab" gives request ids 1 and 2. If the
                        // reply to 1 arrives last, 1 != 2 and that reply is ignored.
                        if (requestId != searchRequestId) return@launch
                        if (error != null) {
                            _users.emit(Resource.Error(RuntimeException(error)))
                        } else {
                            _users.emit(Resource.Success(result!!.map { ShareUserModel(it) }))
                        }
                    }
                }
            })
    }

    protected fun setStateForModel(
        index: Int,
        model: ShareUserModel,
        state: ShareState
    ) {
        viewModelScope.launch {
            // Puts a copy with the new state at the same index instead of mutating the model, so
            // the old and new items compare unequal.
            _users.modifyT {
                removeAt(index)
                add(index, model.copy(state = state))
            }
        }
    }

    abstract fun buildShareLink()

    abstract fun share(index: Int, userModel: ShareUserModel)
}
