/*
 * Holds the state of a one-day nutrition diary screen. The selected date drives loading of that
 * day's entry and saved notes, and user edits flow back through debounced note saving and record
 * deletion. Each date change cancels the previous load and starts a new one. A deletion updates
 * the shown entry locally, by pushing an edited copy into a side flow merged with the loads,
 * rather than fetching again.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrotia.smartfitness.extensions.nextDay
import com.ralrotia.smartfitness.extensions.prevDay
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.diary.Notes
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.ralrotia.smartfitness.model.user.UserManager
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

class NutritionDiaryViewModel : ViewModel() {

    var userToken = UserManager.currentToken()

    private val _selectedDate = MutableStateFlow(Date())
    val selectedDate: StateFlow<Date> = _selectedDate.asStateFlow()

    /**
     * Emits Loading first so the screen drops the previous day while the fetch runs. flatMapLatest
     * cancels a running fetch when a newer date arrives, so a slow reply for an old day never
     * overwrites the new one.
     */
    private val _diaryEntry: Flow<Resource<DiaryEntry>> =
        _selectedDate.flatMapLatest { date ->
            flow {
                emit(Resource.Loading)
                try {
                    val entry = NutritionDiaryManager.getDiaryEntryForDate(date)
                    emit(Resource.Success(entry))
                } catch (e: Exception) {
                    emit(Resource.Error(e))
                }
            }
        }

    private val _diaryEntryChanges = MutableSharedFlow<Resource<DiaryEntry>>()
    /**
     * Loads and local edits feed one state, and the latest emission wins. A local edit stays until
     * the next date change or refresh emits a new load. Lazily starts upstream on the first
     * collector and keeps it for the scope's lifetime.
     */
    val diaryEntry: StateFlow<Resource<DiaryEntry>> =
        merge(_diaryEntry, _diaryEntryChanges)
            .stateIn(viewModelScope, SharingStarted.Lazily, Resource.Loading)

    /**
     * Without replay, a delete result emitted while no collector is active is lost.
     */
    private val _deleteRecordEvent: MutableSharedFlow<Resource<DiaryRecord>> =
        MutableSharedFlow()
    val deleteRecordEvent = _deleteRecordEvent.asSharedFlow()

    /**
     * On failure this emits an empty string, so the notes field shows blank instead of the flow
     * ending in an error.
     */
    private val _serverNotes: Flow<String> =
        _selectedDate.flatMapLatest { date ->
            flow {
                try {
                    val savedNotes = NutritionDiaryManager.getNotes(date)
                    emit(savedNotes.note)
                } catch (e: Exception) {
                    emit("")
                    e.printStackTrace()
                }
            }
        }

    private val _enteredNotes: MutableStateFlow<String> = MutableStateFlow("")
    val enteredNotes = _enteredNotes.asStateFlow()

    /**
     * With replay 0, a collector that subscribes after the server notes were emitted does not get
     * them; the notes are loaded again for each new collector (a screen shown again), so a note
     * saved elsewhere, as on the filter screen, shows.
     */
    val notes = _serverNotes.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    init {
        viewModelScope.launch {
            // Example: typing "a" at 0 ms and "ab" at 300 ms saves only "ab", at about 800 ms.
            // distinctUntilChanged skips a save when the same text and date repeat. collectLatest
            // cancels a save still running when a newer pair arrives.
            _enteredNotes
                .map { notes -> notes to _selectedDate.value }
                .debounce(500L)
                .distinctUntilChanged()
                .collectLatest { (notes, date) ->
                    try {
                        // The date is read when typing, not when saving, so text typed for one day
                        // is never saved under a day picked within the debounce window.
                        NutritionDiaryManager.saveNotes(
                            Notes(date = date, note = notes)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    fun onPrevDate() {
        viewModelScope.launch {
            // Any new date value restarts both the entry load and the notes load.
            _selectedDate.emit(_selectedDate.value.prevDay())
        }
    }

    fun onNextDate() {
        viewModelScope.launch {
            _selectedDate.emit(_selectedDate.value.nextDay())
        }
    }

    fun onDateChanged(date: Date) {
        viewModelScope.launch {
            _selectedDate.emit(date)
        }
    }

    fun onDeleteRecord(record: DiaryRecord) {
        viewModelScope.launch {
            _deleteRecordEvent.emit(Resource.Loading)
            try {
                NutritionDiaryManager.deleteRecord(record.id)
                _deleteRecordEvent.emit(Resource.Success(record))
                // Reads the current state; when it carries no data, the local update is skipped
                // and only the delete event reports success.
                val entry = diaryEntry.value.data
                entry?.let {
                    val records = entry.diaryRecords.toMutableList()
                    // Removes the first element equal to the record. The total then drops by that
                    // record's calories, for example 1200 less 300 shows 900.
                    records.remove(record)
                    _diaryEntryChanges.emit(Resource.Success(entry.copy(diaryRecords = records, totalCalories = entry.totalCalories - record.calories)))
                }
            } catch (e: Exception) {
                _deleteRecordEvent.emit(Resource.Error(e))
            }
        }
    }

    fun onNotesChanged(note: String) {
        viewModelScope.launch {
            _enteredNotes.emit(note)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Shift by a millisecond so the state flow emits a new value and the day reloads
            _selectedDate.emit(Date(_selectedDate.value.time + 1))
        }
    }

    fun reloadAll() {
        viewModelScope.launch {
            // Jumps back to the current time, which in practice differs from the held value, so
            // the state flow emits and the day loads again.
            _selectedDate.emit(Date())
        }
    }

}
