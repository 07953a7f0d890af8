/*
 * Supplies paged data and favourite toggling for the fixed programs screen. sections pages through
 * FixedProgramsSection items, and getSectionFlow builds a separate Pager for each section's
 * LightFixedProgram items. changeFavoriteState reports success or error on
 * programFavoriteStateUpdates, keyed by the caller's position pair. scrollStateHolder lives as
 * long as the ViewModel.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.FixedProgramsSection
import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.ui.common.view.ScrollStateHolder
import com.ralrotia.smartfitness.ui.fixedprograms.common.FavouriteUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class FixedProgramsViewModel : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that reattaches reuses them
     * instead of reloading. Because initialLoadSize equals the page size, the first load fetches 5
     * sections rather than Paging's default of three pages.
     */
    val sections: Flow<PagingData<FixedProgramsSection>> = Pager(
        PagingConfig(SECTIONS_PAGE_SIZE, initialLoadSize = SECTIONS_PAGE_SIZE),
        initialKey = null
    ) { ProgramManager.CommonFixedProgramsSectionsPageSource(SECTIONS_PAGE_SIZE) }
        .flow
        .cachedIn(viewModelScope)

    /**
     * This flow has no replay, so an update emitted while nothing is collecting is dropped.
     */
    private val _programFavoriteStateUpdates = MutableSharedFlow<Resource<Pair<Int, FavouriteUpdate>>>()
    val programFavoriteStateUpdates: SharedFlow<Resource<Pair<Int, FavouriteUpdate>>> = _programFavoriteStateUpdates

    val scrollStateHolder = ScrollStateHolder()

    // Shows the section's already loaded programs until paging delivers its first page
    fun getSectionFlow(section: FixedProgramsSection): Flow<PagingData<LightFixedProgram>> = Pager(
        PagingConfig(PROGRAMS_PAGE_SIZE, initialLoadSize = PROGRAMS_PAGE_SIZE),
        initialKey = null
    ) { ProgramManager.CommonFixedProgramsPageSource(section.categoryId) }
        .flow
        .onStart { emit(PagingData.from(section.programs)) }
        .shareIn(viewModelScope, started = SharingStarted.Lazily)

    /**
     * position.second goes inside FavouriteUpdate and position.first is paired beside it. For
     * example, a position of (2, 4) emits 2 to FavouriteUpdate(4, isFavorite).
     */
    fun changeFavoriteState(fixedProgram: LightFixedProgram, position: Pair<Int, Int>) {
        viewModelScope.launch {
            try {
                // The program's current favourite flag is sent along with its id, and the returned
                // value is the state reported on success.
                val isFavorite = ProgramManager.changeFixedProgramFavoriteState(
                    fixedProgram.id,
                    fixedProgram.favourite
                )
                _programFavoriteStateUpdates.emit(Resource.Success(position.first to FavouriteUpdate(position.second, isFavorite)))
            } catch (ex: Exception) {
                // On failure, reloads the program so the error still carries its current favourite
                // state; if the reload fails too, the favourite state passed in is used.
                val favourite = try {
                    ProgramManager.getFixedProgram(fixedProgram.id).favourite
                } catch (reloadEx: Exception) {
                    fixedProgram.favourite
                }
                _programFavoriteStateUpdates.emit(
                    Resource.Error(ex, position.first to FavouriteUpdate(position.second, favourite))
                )
            }
        }
    }

    companion object {
        const val SECTIONS_PAGE_SIZE = 5
        const val PROGRAMS_PAGE_SIZE = 5
        const val PREFETCHED_PROGRAMS_NUMBER = 5
    }
}
