/*
 * Supplies the favourite fixed programs screen with paged sections, paged programs for each
 * section and a stream of results from favourite toggles. The section list is built once and
 * cached for the life of the view model. Each section's programs come from their own pager, which
 * is seeded with the programs the section already carries. A toggle runs in viewModelScope and
 * reports through a shared flow that has no replay, so a result is seen only by collectors active
 * when it is emitted.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.favorite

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

class FavoriteFixedProgramsViewModel: ViewModel() {
    /**
     * Page size and initial load size are both 5, so the first load asks for 5 sections rather
     * than Paging's default of three pages. cachedIn keeps the loaded pages for new collectors.
     */
    val sections: Flow<PagingData<FixedProgramsSection>> = Pager(
        config = PagingConfig(pageSize = SECTIONS_PAGE_SIZE, initialLoadSize = SECTIONS_PAGE_SIZE),
        pagingSourceFactory = { ProgramManager.FavoriteFixedProgramsSectionsPageSource(SECTIONS_PAGE_SIZE) }
    ).flow.cachedIn(viewModelScope)

    private val _programFavoriteStateUpdates = MutableSharedFlow<Resource<Pair<Int, FavouriteUpdate>>>()
    val programFavoriteStateUpdates: SharedFlow<Resource<Pair<Int, FavouriteUpdate>>> = _programFavoriteStateUpdates

    /**
     * Each call builds a new pager and shared flow, so calling again for the same section starts a
     * fresh load. Lazily starts loading at the first subscriber and keeps it running until
     * viewModelScope ends.
     */
    fun getSectionFlow(section: FixedProgramsSection): Flow<PagingData<LightFixedProgram>> =
        Pager(
            config = PagingConfig(pageSize = PROGRAMS_PAGE_SIZE, initialLoadSize = PROGRAMS_PAGE_SIZE),
            pagingSourceFactory = { ProgramManager.FavoriteFixedProgramsPageSource(section.categoryId) }
        ).flow
        // Show the programs already loaded with the section until paging delivers its first page
        .onStart { emit(PagingData.from(section.programs)) }
        .shareIn(viewModelScope, SharingStarted.Lazily)

    /**
     * position.first becomes the key of the emitted pair, and position.second goes into
     * FavouriteUpdate along with the resulting state.
     */
    fun changeFavoriteState(fixedProgram: LightFixedProgram, position: Pair<Int, Int>) {
        viewModelScope.launch {
            try {
                // The current state is passed in, and the returned value is taken as the new
                // state.
                val isNowFavourite = ProgramManager.changeFixedProgramFavoriteState(fixedProgram.id, fixedProgram.favourite)
                _programFavoriteStateUpdates.emit(Resource.Success(
                    position.first to FavouriteUpdate(position.second, isNowFavourite)
                ))
            } catch (e: Exception) {
                // Report the stored state so the UI can revert the toggle; if reading it fails too,
                // the state passed in is reported.
                val favourite = try {
                    ProgramManager.getFixedProgram(fixedProgram.id).favourite
                } catch (reloadEx: Exception) {
                    fixedProgram.favourite
                }
                _programFavoriteStateUpdates.emit(Resource.Error(e,
                    position.first to FavouriteUpdate(position.second, favourite)
                ))
            }
        }
    }

    val scrollStateHolder = ScrollStateHolder()

    companion object {
        // The section size is used both as the pager's page size and as the argument to the
        // section page source.
        const val SECTIONS_PAGE_SIZE = 5
        const val PROGRAMS_PAGE_SIZE = 5
        const val PREFETCHED_PROGRAMS_NUMBER = 5
    }
}
