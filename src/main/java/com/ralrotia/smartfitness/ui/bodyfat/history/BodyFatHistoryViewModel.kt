/*
 * Exposes the paged body-fat history to the UI, together with a list-mode flag and a stream of
 * delete results. Pages come from BodyFatManager.HistoryPageSource, and the records come out
 * wrapped as BodyFatHistoryItem. Each successful deleteRecord appends a Delete event, and the
 * history flow re-filters the cached pages against every event so far, so the removed row
 * disappears without reloading the source.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BodyFatHistoryViewModel : ViewModel() {

    companion object {
        const val HISTORY_PAGE_SIZE = 20
    }

    /**
     * Grows by one entry per successful delete and is never cleared, so every later page emission
     * is filtered against all deletions made so far.
     */
    private val modificationEvents = MutableStateFlow<List<ModificationEvent>>(listOf())

    /**
     * Paging data is cached before combine, so a new deletion re-filters the already loaded pages
     * instead of starting a fresh load.
     */
    val history: Flow<PagingData<BodyFatHistoryItem>> = Pager(
        config = PagingConfig(
            pageSize = HISTORY_PAGE_SIZE
        ),
        pagingSourceFactory = { BodyFatManager.HistoryPageSource() }
    ).flow
        .cachedIn(viewModelScope)
        .combine(modificationEvents) { records, events ->
            var modifiedRecords = records
            for (event in events) {
                when (event) {
                    is ModificationEvent.Delete -> {
                        // Matching is by id, so a Delete removes every loaded record that shares
                        // that id.
                        modifiedRecords = modifiedRecords.filter { it.id != event.item.id }
                    }
                }
            }
            modifiedRecords
        }.map { records -> records.map { BodyFatHistoryItem(it.id, it.date,  it) } }

    private val _mode = MutableStateFlow(Mode.NORMAL)
    val mode: StateFlow<Mode> = _mode.asStateFlow()

    /**
     * This flow has no replay, so results emitted while nothing is collecting are dropped.
     */
    private val _deleteRecordAction = MutableSharedFlow<Resource<Unit>>()
    val deleteRecordAction: SharedFlow<Resource<Unit>> = _deleteRecordAction.asSharedFlow()

    fun setMode(mode: Mode) {
        viewModelScope.launch {
            _mode.emit(mode)
        }
    }

    /**
     * The Delete event is added only after the deletion succeeds. If it throws, Error is emitted
     * and the list stays unchanged.
     */
    fun deleteRecord(item: BodyFatHistoryItem) {
        viewModelScope.launch {
            try {
                _deleteRecordAction.emit(Resource.Loading)
                BodyFatManager.deleteRecord(item.record)
                _deleteRecordAction.emit(Resource.Success(Unit))
                // Update observers with data
                // Remove deleted data immediately
                modificationEvents.value = modificationEvents.value + ModificationEvent.Delete(item)
            } catch (e: Exception) {
                _deleteRecordAction.emit(Resource.Error(e))
            }
        }
    }

    sealed class ModificationEvent {
        class Delete(val item: BodyFatHistoryItem) : ModificationEvent()
    }

    enum class Mode {
        NORMAL,
        DELETE
    }
}
