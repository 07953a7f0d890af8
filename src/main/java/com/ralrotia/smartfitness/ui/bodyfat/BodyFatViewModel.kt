/*
 * Holds the state of one body-fat entry form and saves it through BodyFatManager. The form state
 * is a date, a method, notes and one integer StateFlow per skinfold. The screen writes readings
 * directly into the MutableStateFlow returned by getValueForSkinfold. save first checks that every
 * site enabled for the current method is non-zero, then reports Loading, Success with the new id,
 * or Error on savingState, and clears readings and notes only after a successful save. At
 * construction a coroutine checks whether any history exists.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatManager
import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod
import com.ralrotia.smartfitness.model.bodyfat.UserPersonalInfo
import com.ralrotia.smartfitness.model.user.UserManager

import java.util.Date

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BodyFatViewModel : ViewModel() {
    /**
     * Written once by the init coroutine; it reads false until getHistory returns, and stays false
     * if that call throws.
     */
    var historyIsNotEmpty = false
    private val _date = MutableStateFlow(Date())
    val date: StateFlow<Date> = _date.asStateFlow()
    val userInfo: StateFlow<UserPersonalInfo> = UserManager.currentUser.bodyFatUserInfo
    private val _method = MutableStateFlow(BodyFatMethod.JACKSON_POLLOCK_3)
    val method: StateFlow<BodyFatMethod> = _method.asStateFlow()
    private val _notes = MutableStateFlow("")
    val notes = _notes.asStateFlow()

    /**
     * A reading of 0 means not entered: checkAllCompleted, areThereUnsavedChanges and resetData
     * all rely on that.
     */
    private val bicepsValue = MutableStateFlow(0)
    private val tricepsValue = MutableStateFlow(0)
    private val chestValue = MutableStateFlow(0)
    private val midaxillaryValue = MutableStateFlow(0)
    private val suprailiacValue = MutableStateFlow(0)
    private val subscapularValue = MutableStateFlow(0)
    private val lowerBackValue = MutableStateFlow(0)
    private val thighValue = MutableStateFlow(0)
    private val calfValue = MutableStateFlow(0)

    /**
     * Created with no replay, so a state emitted while nothing collects is lost; the screen has to
     * collect before calling save.
     */
    private val _savingState = MutableSharedFlow<Resource<Int>>()
    val savingState = _savingState.asSharedFlow()

    init {
        viewModelScope.launch {
            // Only whether the returned list is empty is kept.
            historyIsNotEmpty =
                try { BodyFatManager.getHistory(0,1).isNotEmpty() } catch (e: Exception) { false }
        }
    }

    fun updateDate(date: Date) {
        _date.value = date
    }

    fun onMethodChanged(method: BodyFatMethod) {
        _method.value = method
    }

    fun updateNotes(notes: String) {
        _notes.value = notes
    }

    fun save() {
        viewModelScope.launch {
            // checkAllCompleted has already emitted its own Error, so returning here ends the
            // attempt without Loading.
            if (!checkAllCompleted()) return@launch
            try {
                _savingState.emit(Resource.Loading)
                // All nine readings are passed whatever the method, including sites the method
                // does not use.
                val id = BodyFatManager.saveRecord(
                    _date.value,
                    _method.value,
                    bicepsValue.value,
                    tricepsValue.value,
                    chestValue.value,
                    midaxillaryValue.value,
                    suprailiacValue.value,
                    subscapularValue.value,
                    lowerBackValue.value,
                    thighValue.value,
                    calfValue.value,
                    _notes.value,
                )
                _savingState.emit(Resource.Success(id))
                // Runs only after Success, so a failed save keeps the entered readings for another
                // try.
                resetData()
            } catch (e: Exception) {
                _savingState.emit(Resource.Error(e))
            }
        }
    }

    fun areThereUnsavedChanges(): Boolean {
        // Looks at all nine sites, not just those of the current method, so a reading left in an
        // unused site still counts as unsaved.
        return Skinfold.values().any { getValueForSkinfold(it).value != 0 }
    }

    /**
     * Hands out the mutable flow itself, so callers both observe and overwrite the reading.
     */
    fun getValueForSkinfold(skinfold: Skinfold) : MutableStateFlow<Int> {
        return when (skinfold) {
            Skinfold.BICEPS -> bicepsValue
            Skinfold.TRICEPS -> tricepsValue
            Skinfold.CHEST -> chestValue
            Skinfold.MIDAXILLARY -> midaxillaryValue
            Skinfold.SUPRAILIAC -> suprailiacValue
            Skinfold.SUBSCAPULAR -> subscapularValue
            Skinfold.LOWER_BACK -> lowerBackValue
            Skinfold.THIGH -> thighValue
            Skinfold.CALF -> calfValue
        }
    }

    private suspend fun checkAllCompleted() : Boolean {
        // Stops at the first empty enabled site in enum order: with JACKSON_POLLOCK_3, chest 12
        // and suprailiac 0 emit one Error and return false before thigh is checked.
        Skinfold.values().forEach { skinfold ->
            if (skinfold.isEnabledForMethod(_method.value) && getValueForSkinfold(skinfold).value
                == 0) {
                _savingState.emit(
                    Resource.Error(
                        Exception(App.instance.getString(R.string.fill_all_skinfolds))
                    )
                )
                return false
            }
        }
        return true
    }

    private fun resetData() {
        (Skinfold.values().map { getValueForSkinfold(it) }).forEach { it.value = 0 }
        _notes.value = ""
    }
}
