/*
 * Holds profile state: a one-shot error event, the bottom menu selection starting at Weight, and
 * the current user. loadProgressStories loads stories off the main thread and posts any returned
 * message as an error Event. onCleared cancels the scope's job.
 */
package com.ralrotia.smartfitness.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.livedata.Event
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.profile.view.ProfileSelectionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class MyProfileViewModel : ViewModel(), CoroutineScope {
  val showError = MutableLiveData<Event<String>>()
  val bottomMenuState = MutableLiveData<ProfileSelectionView.State>(ProfileSelectionView.State.Weight)
  /**
   * The user reference is read once, when the view model is constructed.
   */
  val user: User = UserManager.currentUser

  /**
   * A SupervisorJob keeps one failed child coroutine from cancelling its siblings.
   */
  override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

  fun loadProgressStories(): Job = launch {
    // loadStories returns an error message, or null on success
    val error = withContext(Dispatchers.IO) {
      user.loadStories()
    }

    if (error != null) {
      showError.postValue(Event(error))
    }
  }

  override fun onCleared() {
    super.onCleared()
    // The !! holds because coroutineContext always contains the SupervisorJob added above.
    coroutineContext[Job]!!.cancel()
  }
}
