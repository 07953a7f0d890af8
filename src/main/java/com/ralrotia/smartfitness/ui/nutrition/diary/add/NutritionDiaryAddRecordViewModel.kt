/*
 * Holds the form state for adding or editing one nutrition diary record as separate StateFlows
 * that the screen reads and updates. setRecord preloads an existing record and switches to UPDATE
 * mode, while the on*Changed handlers push user edits. onSave reads the current flow values and
 * sends them to NutritionDiaryManager, reporting progress through saveEvent.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NutritionDiaryAddRecordViewModel : ViewModel() {
    enum class State {
        NEW_RECORD, UPDATE
    }

    /**
     * Null means a new record. Only setRecord assigns it, and onSave uses it to choose between
     * saving a new record and updating an existing one.
     */
    private var _id: Int? = null

    private val _state = MutableStateFlow(State.NEW_RECORD)
    val state = _state.asStateFlow()

    private val _date = MutableStateFlow(Date())
    val date = _date.asStateFlow()

    private val _time = MutableStateFlow(Date())
    val time = _time.asStateFlow()

    private val _calories = MutableStateFlow(100)
    val calories = _calories.asStateFlow()

    private val _type = MutableStateFlow(DiaryRecordType.MEAL)
    val type = _type.asStateFlow()

    private val _description = MutableStateFlow("")
    val description = _description.asStateFlow()

    /**
     * Old image uri
     */
    private val _imageUrl = MutableStateFlow<String?>(null)
    /**
     * New uploaded image uri
     */
    private val _uploadedImageUri = MutableStateFlow<Uri?>(null)

    /**
     * The displayed image is the record's stored URL until an image is picked. filterNotNull stops
     * the upload flow's initial null from hiding the stored URL. Collection starts with the first
     * subscriber, and the value is null until then.
     */
    val imageUrl = merge(_imageUrl, _uploadedImageUri.map { it?.toString() }.filterNotNull())
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * This flow has no replay, so a status emitted while nothing is collecting is dropped.
     */
    private val _saveEvent = MutableSharedFlow<Resource<Unit>>()
    val saveEvent = _saveEvent.asSharedFlow()

    /**
     * Sets the date synchronously and leaves the mode unchanged, unlike onDateChanged, which emits
     * from a coroutine.
     */
    fun setDate(date: Date) {
        _date.value = date
    }

    /**
     * This does not clear _uploadedImageUri, so an image picked earlier stays pending.
     */
    fun setRecord(record: DiaryRecord) {
        _id = record.id
        _date.value = record.date
        _time.value = record.time
        _calories.value = record.calories
        _type.value = record.type
        _description.value = record.description
        _imageUrl.value = record.imageUrl

        _state.value = State.UPDATE
    }

    fun onDateChanged(date: Date) {
        viewModelScope.launch {
            _date.emit(date)
        }
    }

    fun onTimeChanged(time: Date) {
        viewModelScope.launch {
            _time.emit(time)
        }
    }

    fun onCaloriesChanged(cals: Int) {
        viewModelScope.launch {
            _calories.emit(cals)
        }
    }

    fun onTypeChanged(type: DiaryRecordType) {
        viewModelScope.launch {
            _type.emit(type)
        }
    }

    fun onDescriptionChanged(s: String) {
        viewModelScope.launch {
            _description.emit(s)
        }
    }

    fun onImageChanged(uri: Uri) {
        viewModelScope.launch {
            _uploadedImageUri.emit(uri)
        }
    }

    /**
     * Emits Loading first, then Success or Error. Only a newly picked image Uri is passed; the
     * stored imageUrl is never sent, so an update without a new image passes null.
     */
    fun onSave() {
        viewModelScope.launch {
            _saveEvent.emit(Resource.Loading)

            try {
                if (_id == null) {
                    NutritionDiaryManager.saveRecord(
                        _date.value,
                        _time.value,
                        _calories.value,
                        _type.value,
                        _description.value,
                        _uploadedImageUri.value
                    )
                } else {
                    NutritionDiaryManager.updateRecord(
                        _id!!,
                        _date.value,
                        _time.value,
                        _calories.value,
                        _type.value,
                        _description.value,
                        _uploadedImageUri.value
                    )
                }

                _saveEvent.emit(Resource.Success(Unit))
            } catch (e: Exception) {
                _saveEvent.emit(Resource.Error(e))
            }
        }
    }
}
