/*
 * Turns the measurements published by MeasurementManager into list items for the history screen,
 * flagging the first item of each month so a month title can be drawn. A null list from the
 * manager sends a ShowLoader event and starts a load, and the next non-null emission fills the
 * list. The screen mode and each item's checked flag are kept here, and checkedMeasurements reads
 * those flags from the current list.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.extensions.month
import com.ralrotia.smartfitness.model.measurements.Measurement
import com.ralrotia.smartfitness.model.measurements.MeasurementManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class MeasurementsHistoryViewModel : ViewModel() {

    enum class Mode { NORMAL, DELETE, CHECK }

    val mode = MutableLiveData(Mode.NORMAL)

    val measurements: MediatorLiveData<List<MeasurementHistoryListItem>> = MediatorLiveData()

    private val measurementsEventChannel: Channel<MeasurementsHistoryEvent> = Channel()

    /**
     * Channel() has no buffer, so send waits until a collector takes the event, and receiveAsFlow
     * hands each event to only one collector.
     */
    var measurementsEvent: Flow<MeasurementsHistoryEvent> =
        measurementsEventChannel.receiveAsFlow()

    private val _measurements = MeasurementManager.measurements

    init {
        measurements.addSource(_measurements) { list ->
            if (list != null) {
                measurements.value = list.map {
                    MeasurementHistoryListItem(
                        id = it.id ?: 0,
                        date = it.date,
                        measurement = it
                    )
                }.placeTitles()
            } else {
                showLoader()
                MeasurementManager.loadMeasurements()
            }
        }
    }

    val checkedMeasurements: List<MeasurementHistoryListItem>
        get() = measurements.value?.filter { it.checked } ?: emptyList()

    fun resetCheckedMeasurements() {
        // apply changes the existing item objects in place, and assigning the list again makes
        // observers get a new emission.
        measurements.value = measurements.value?.map { it.apply { checked = false } }
    }

    fun deleteMeasurement(item: MeasurementHistoryListItem) {
        // The shown list is not edited here; it changes only when the manager's measurements
        // source emits again.
        MeasurementManager.deleteMeasurement(item.measurement)
    }

    private fun List<MeasurementHistoryListItem>.placeTitles() =
        mapIndexed { index, item ->
            item.apply {
                // Items dated January, January and February get drawTitle values true, false and
                // true, because each item is compared with the one before it.
                drawTitle = index == 0 || month(get(index - 1).date) != month(date)
            }
        }

    /**
     * Runs in viewModelScope because send can suspend, and it is cancelled when the view model is
     * cleared.
     */
    private fun showLoader() = viewModelScope.launch {
        measurementsEventChannel.send(MeasurementsHistoryEvent.ShowLoader)
    }

    sealed class MeasurementsHistoryEvent {
        object ShowLoader : MeasurementsHistoryEvent()
    }

}
