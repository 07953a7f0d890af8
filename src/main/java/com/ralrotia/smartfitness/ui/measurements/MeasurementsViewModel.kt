/*
 * Keeps the measurement form across configuration changes: seven circumference values as
 * StateFlows summed into totalMeasurements, the date and notes as LiveData, and the user's goal.
 * Setting measurementToEdit fills the form. save checks for at least one value, sends SaveStarted
 * true and then false on a buffered channel around MeasurementManager.save, and posts the outcome
 * once as an Event. Goal saves go through UserManager, and their errors, like the empty-form
 * error, go to errorMessage.
 */
package com.ralrotia.smartfitness.ui.measurements

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.livedata.Event
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.model.measurements.MeasurementManager
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import java.util.Date
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Form of the measurements screen: creates a new measurement, or edits measurementToEdit.
 */
class MeasurementsViewModel : ViewModel() {

    /**
     * A new value fills the form with that measurement; setting the same value again (a recreated
     * screen) keeps the edits made so far.
     */
    var measurementToEdit: Measurement? = null
        set(value) {
            if (field == value) return
            field = value
            // Setting null leaves the form as it was.
            value?.let { fill(it) }
        }

    val isCreating: Boolean
        get() = measurementToEdit == null

    /**
     * Starts from the user's goal when the view model is created and changes only after saveGoal
     * succeeds.
     */
    private val _goal = MutableLiveData(UserManager.currentUser.goal)
    val goal: LiveData<User.Goal?> = _goal

    val date = MutableLiveData(Date())
    val notes = MutableLiveData("")

    /**
     * 0 means not entered; save refuses a form where all seven values are 0.
     */
    val neckValue = MutableStateFlow(0)
    val bustValue = MutableStateFlow(0)
    val upperArmValue = MutableStateFlow(0)
    val waistValue = MutableStateFlow(0)
    val hipsValue = MutableStateFlow(0)
    val thighValue = MutableStateFlow(0)
    val calfValue = MutableStateFlow(0)

    /**
     * Every check and the total go over this list, so a new value has to be added here to count.
     */
    private val values = listOf(neckValue, bustValue, upperArmValue, waistValue, hipsValue, thighValue, calfValue)

    /**
     * Emits the sum whenever one value changes; for example, neck 35 and waist 80 with the rest 0
     * give 115. asLiveData collects only while the LiveData is observed.
     */
    val totalMeasurements: LiveData<Int> = combine(values) { it.sum() }.asLiveData()

    private val _saveResult = MutableLiveData<Event<ResponseData<Measurement>>>()
    val saveResult: LiveData<Event<ResponseData<Measurement>>> = _saveResult

    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorMessage: LiveData<Event<String>> = _errorMessage

    /**
     * BUFFERED lets trySend from the save callback queue an event while no collector is active,
     * and receiveAsFlow hands each event to one collector only.
     */
    private val measurementsEventChannel = Channel<MeasurementsEvent>(Channel.BUFFERED)
    val measurementsEvent: Flow<MeasurementsEvent> = measurementsEventChannel.receiveAsFlow()

    /**
     * The shared cache is emptied at logout, so the history is loaded again when the cache holds
     * none; until it arrives the history counts as empty, and an edit or a new measurement would
     * not reach the cache.
     */
    private val history = MeasurementManager.measurements

    init {
        // Starts loading the history when the view model is created, so historyIsNotEmpty can turn
        // true once it arrives.
        MeasurementManager.getMeasurements()
    }

    val historyIsNotEmpty: Boolean
        get() = !history.value.isNullOrEmpty()

    fun saveGoal(goal: User.Goal) {
        UserManager.currentUser.saveGoal(goal, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // On success the goal is read back from the current user rather than taken from
                // the argument.
                if (error == null) _goal.value = UserManager.currentUser.goal
                else _errorMessage.value = Event(error)
            }
        })
    }

    /**
     * A measurement needs at least one value (the save button looks disabled at a total of 0);
     * without one only the error message is given and nothing is sent.
     */
    fun save() {
        if (values.all { it.value == 0 }) {
            _errorMessage.value = Event(App.instance.getString(R.string.measurements_enter_at_least_one))
            return
        }
        measurementsEventChannel.trySend(MeasurementsEvent.SaveStarted(true))
        MeasurementManager.save(buildMeasurement(), object : ApiManager.ResultCompletionListener<Measurement> {
            override fun onCompleted(result: Measurement?, error: String?) {
                // SaveStarted(false) is sent on success and on failure alike, ending the progress
                // state started above.
                measurementsEventChannel.trySend(MeasurementsEvent.SaveStarted(false))
                // A null result counts as an error, wrapped in an Exception with error as its
                // message.
                _saveResult.value = Event(
                    if (result != null) ResponseData.SuccessResponse(result)
                    else ResponseData.ErrorResponse(Exception(error))
                )
            }
        })
    }

    /**
     * A new measurement counts as changed once any value is entered; an edited one once anything
     * differs from the measurement being edited.
     */
    fun areThereUnsavedChanges(): Boolean =
        if (isCreating) values.any { it.value != 0 }
        else buildMeasurement() != measurementToEdit

    private fun buildMeasurement() = Measurement(
        id = measurementToEdit?.id,
        date = date.value ?: Date(),
        notes = notes.value.orEmpty(),
        neck = neckValue.value,
        bust = bustValue.value,
        upperArm = upperArmValue.value,
        waist = waistValue.value,
        hips = hipsValue.value,
        thigh = thighValue.value,
        calf = calfValue.value
    )

    private fun fill(measurement: Measurement) {
        date.value = measurement.date
        notes.value = measurement.notes
        neckValue.value = measurement.neck
        bustValue.value = measurement.bust
        upperArmValue.value = measurement.upperArm
        waistValue.value = measurement.waist
        hipsValue.value = measurement.hips
        thighValue.value = measurement.thigh
        calfValue.value = measurement.calf
    }

    sealed class MeasurementsEvent {
        data class SaveStarted(val saveStarted: Boolean) : MeasurementsEvent()
    }
}
