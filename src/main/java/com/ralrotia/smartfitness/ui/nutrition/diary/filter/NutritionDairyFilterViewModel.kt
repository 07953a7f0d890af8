/*
 * Holds the date range and loaded diary entries for a nutrition diary filter screen, applies note
 * edits, and builds shareable text from the entries. A change to either date restarts the range
 * query through transformLatest, which cancels any query still running. Its Loading, Success or
 * Error results are merged with locally edited lists into one StateFlow. That StateFlow starts
 * lazily with an empty Success list. Note edits show at once as a patched copy of the current list
 * and are then saved.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.nextDay
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.Notes
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class NutritionDairyFilterViewModel : ViewModel() {

    /**
     * The range starts at the current moment and ends at Date().nextDay(), so the first query runs
     * before the user picks any date.
     */
    private val _fromDate = MutableStateFlow(Date())
    val fromDate = _fromDate.asStateFlow()

    private val _toDate = MutableStateFlow(Date().nextDay())
    val toDate = _toDate.asStateFlow()

    // Combined flow that triggers an update whenever fromDate or toDate changes.
    private val dateRange = combine(_fromDate, _toDate) { from, to -> from to to }

    // Notes edited on this screen, pushed into diaryEntries without querying again.
    private val _diaryEntriesChanges = MutableSharedFlow<Resource<List<DiaryEntry>>>()

    // Main StateFlow to hold the result of the diary entries query.
    val diaryEntries: StateFlow<Resource<List<DiaryEntry>>> = merge(dateRange
        .transformLatest { (from, to) ->
            emitAll(flow<Resource<List<DiaryEntry>>> {
                // Loading is emitted first. A new date pair cancels this block, so the older
                // query's results never reach diaryEntries.
                emit(Resource.Loading)
                try {
                    val entries = NutritionDiaryManager.getDiaryEntryForRange(from, to)
                    emit(Resource.Success(entries))
                } catch (e: Exception) {
                    // Failures arrive as an Error value instead of ending the flow, so a later
                    // date change still starts a new query.
                    emit(Resource.Error(e))
                }
            })
        }, _diaryEntriesChanges)
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            Resource.Success(emptyList())
        )


    fun buildShareContent(): String {
        val shareContent = StringBuilder()
        val context = App.instance
        shareContent.appendLine(context.getString(R.string.share_smart_fitness_nutrition_diary_header))

        val timeFormatter = SimpleDateFormat("HH:mm", LocaleManager.locale())

        // This reads the latest value at call time. Before any collector has started the lazy
        // StateFlow, that value is the initial empty Success list, so only the header and footer
        // are written. When data is null, no day lines are added.
        diaryEntries.value.data?.forEach { entry ->
            // Day header
            shareContent.appendLine(context.getString(R.string.share_day_title, entry.date.toLongString()))

            // List each diary record for the day
            entry.diaryRecords.forEach { record ->
                shareContent.appendLine(
                    context.getString(
                        R.string.share_record_item,
                        context.getString(record.type.displayName),
                        timeFormatter.format(record.time),
                        record.description
                    )
                )
            }

            // Daily footer
            shareContent.appendLine(context.getString(R.string.share_daily_total_calories, entry.totalCalories))
            // The notes line is added only when the note has non-blank text.
            if (!entry.note.isNullOrBlank()) {
                shareContent.appendLine(context.getString(R.string.share_daily_notes, entry.note))
            }
        }

        // The separator and closing lines are always added, even when there are no entries.
        shareContent.appendLine("---------------------")
        shareContent.appendLine(context.getString(R.string.share_smart_fitness_nutrition_diary_footer))
        shareContent.appendLine(context.getString(R.string.store_link))

        return shareContent.toString()
    }

    /**
     * A StateFlow skips a value equal to its current one, so picking the same date again starts no
     * new query.
     */
    fun onFromDateChanged(date: Date) {
        viewModelScope.launch {
            _fromDate.emit(date)
        }
    }

    fun onToDateChanged(date: Date) {
        viewModelScope.launch {
            _toDate.emit(date)
        }
    }

    fun onNotesChanged(entry: DiaryEntry, note: String) {
        viewModelScope.launch {
            // Every entry whose date equals entry.date gets the new note. If data is null, nothing
            // shown changes, but the save below still runs.
            diaryEntries.value.data?.let { entries ->
                _diaryEntriesChanges.emit(Resource.Success(entries.map { if (it.date == entry.date) it.copy(note = note) else it }))
            }
            // A failed save is only printed, and the shown list keeps the edited note. The next
            // date change reloads entries from NutritionDiaryManager and replaces these local
            // edits.
            try {
                NutritionDiaryManager.saveNotes(Notes(entry.date,note))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
