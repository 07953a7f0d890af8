/*
 * Holds the received-items screen's state as flows: two lists, the chosen tab, a loading flag,
 * one-time action messages and errors. Every request goes through runAction, from the two loads in
 * init to each accept, reject or delete. The top-level action functions get the view model itself
 * and write its internal flows directly, while the screen observes only the read-only views.
 */
package com.ralrotia.smartfitness.ui.received

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.received.SharedPlan
import com.ralrotia.smartfitness.model.received.SharedProgram
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Programs and nutrition plans other users sent to the current user, and the accept, reject and
 * delete actions on them. The lists are loaded once, when the view model is created.
 */
class ProgramReceivedViewModel : ViewModel() {

    /**
     * What the screen tells the user after an action: a message to show, then where to go.
     */
    enum class ActionMessage(@StringRes val message: Int?, val direction: NavDirections?) {
        /**
         * Each entry pairs a text with a navigation target; PLAN_ACCEPTED opens nutrition on its
         * plans.
         */
        PROGRAM_ACCEPTED(R.string.program_accepted, ProgramReceivedFragmentDirections.toCustomPrograms()),
        PLAN_ACCEPTED(R.string.plan_accepted, ProgramReceivedFragmentDirections.toNutrition(toPlans = true)),
    }

    /**
     * Internal, since acceptPlanCoroutine and the other top-level action functions replace the
     * list through the view model.
     */
    internal val _programs = MutableStateFlow<List<SharedProgram>>(listOf())
    val programs: StateFlow<List<SharedProgram>> = _programs.asStateFlow()

    internal val _plans = MutableStateFlow<List<SharedPlan>>(listOf())
    val plans: StateFlow<List<SharedPlan>> = _plans.asStateFlow()

    /**
     * No replay and no buffer: a message emitted while nothing collects is dropped, and emit waits
     * for the collectors that are there.
     */
    internal val _messages = MutableSharedFlow<ActionMessage>()
    val messages: Flow<ActionMessage> = _messages.asSharedFlow()

    private val _tabState = MutableStateFlow(ReceivedContentTabsView.State.PROGRAMS)
    val tabState: StateFlow<ReceivedContentTabsView.State> = _tabState.asStateFlow()

    /**
     * Number of requests running; the screen shows its loader while any is.
     */
    private val runningActions = MutableStateFlow(0)
    /**
     * Re-emits only on a real change, so a count moving from 1 to 2 keeps the flag at one true.
     */
    val loadingState: Flow<Boolean> = runningActions.map { it > 0 }.distinctUntilChanged()

    private val _errors = MutableSharedFlow<Throwable>()
    val errors: Flow<Throwable> = _errors.asSharedFlow()

    init {
        // Two separate coroutines, so the count reaches 2 and the loader stays on until both end;
        // one load failing does not stop the other.
        runAction { _programs.value = ProgramManager.getSharedPrograms() }
        runAction { _plans.value = NutritionPlanManager.getSharedPlans() }
    }

    fun onTabChanged(state: ReceivedContentTabsView.State) {
        _tabState.value = state
    }

    fun acceptProgram(sharedProgram: SharedProgram) = runAction { acceptProgramCoroutine(sharedProgram, this) }

    fun rejectProgram(sharedProgram: SharedProgram) = runAction { rejectProgramCoroutine(sharedProgram, this) }

    fun deleteProgram(sharedProgram: SharedProgram) = runAction { deleteProgramCoroutine(sharedProgram, this) }

    fun acceptPlan(sharedPlan: SharedPlan) = runAction { acceptPlanCoroutine(sharedPlan, this) }

    fun rejectPlan(sharedPlan: SharedPlan) = runAction { rejectPlanCoroutine(sharedPlan, this) }

    fun deletePlan(sharedPlan: SharedPlan) = runAction { deletePlanCoroutine(sharedPlan, this) }

    /**
     * Runs one request with the loader on; a failure goes to errors and leaves the lists as they
     * were.
     */
    private fun runAction(action: suspend ProgramReceivedViewModel.() -> Unit) {
        viewModelScope.launch {
            runningActions.value++
            try {
                action()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cleared view model is not reported as an error;
                // finally still lowers the count.
                throw e
            } catch (e: Exception) {
                _errors.emit(e)
            } finally {
                runningActions.value--
            }
        }
    }
}
