package com.ralrotia.smartfitness.ui.fixedprograms.common

import android.view.View
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.FixedProgramsSection
import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.ralrotia.smartfitness.ui.common.view.ScrollStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Row of a vertical list that shows one section's programs in its own horizontal RecyclerView,
 * which reloads its paging flow on each bind.
 */
class FixedProgramsSectionViewHolder(
    itemView: View,
    private val scrollStateHolder: ScrollStateHolder,
    onItemClick: (LightFixedProgram) -> Unit,
    onFavoriteClicked: (LightFixedProgram, Pair<Int, Int>) -> Unit,
    private val getSectionFlow: (FixedProgramsSection) -> Flow<PagingData<LightFixedProgram>>
) : RecyclerView.ViewHolder(itemView), ScrollStateHolder.ScrollStateKeyProvider {

    /**
     * Null while recycled, so getScrollStateKey returns null and no scroll state is filed under a
     * stale category.
     */
    private var currentSection: FixedProgramsSection? = null

    // Coroutine scope with an independent job whose work is cancelled on recycle
    private val viewHolderCoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Setup adapter for the part of the list
     */
    private val programAdapter =
        FixedProgramItemAdapter(onItemClick) { program, position ->
            onFavoriteClicked(program, absoluteAdapterPosition to position)
        }

    init {
        itemView.findViewById<RecyclerView>(R.id.programsRecyclerView).apply {
            adapter = programAdapter
            setHasFixedSize(true)
            // Zero change duration stops the row from fading when only the favourite flag is
            // toggled in place.
            itemAnimator?.changeDuration = 0
        }

        scrollStateHolder.setupRecyclerView(itemView.findViewById(R.id.programsRecyclerView), this)
    }

    override fun getScrollStateKey(): String? {
        return currentSection?.categoryId?.toString()
    }

    /**
     * Bind section data to section views
     */
    fun bind(section: FixedProgramsSection) {
        // Set before restoring scroll state, because the restore looks up its key through
        // getScrollStateKey.
        currentSection = section
        // submit data to adapter
        viewHolderCoroutineScope.launch {
            // collect lets the section's loaded programs finish presenting before the pager's
            // data follows; cancelling that mid-diff left the rows of the previously bound section.
            getSectionFlow.invoke(section).collect {
                programAdapter.submitData(it)
            }
        }
        // show error if necessary
        viewHolderCoroutineScope.launch {
            // distinctUntilChanged keeps the same refresh error from showing a toast again on
            // every append or prepend update.
            programAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest { state ->
                    if (state is LoadState.Error) {
                        Helper.showErrorToast(itemView.context, state.error.localizedMessage)
                    }
                }
        }
        scrollStateHolder.restoreScrollState(itemView.findViewById(R.id.programsRecyclerView), this)
        itemView.findViewById<TextView>(R.id.categoryName).text = section.categoryName
        itemView.findViewById<TextView>(R.id.programsCountView).text =
            itemView.context.getString(R.string.programs_number, section.total)
    }

    /**
     * Update the favourite state of a program item and refresh it
     */
    fun updateProgramItem(update: FavouriteUpdate) {
        // Edits the loaded item in place without reloading. An unloaded placeholder is null and is
        // skipped, but the row is still refreshed.
        val fixedProgram = programAdapter.snapshot()[update.position]
        fixedProgram?.favourite = update.favourite
        programAdapter.notifyItemChanged(update.position)
    }

    /**
     * Save the scroll position so that it works correctly if user
     * return back to the viewholder
     */
    fun onRecycled() {
        scrollStateHolder.saveScrollState(itemView.findViewById(R.id.programsRecyclerView), this)
        // Save before clearing the section, since the save key comes from currentSection.
        currentSection = null
        // Cancels only the collectors; the SupervisorJob stays alive so the next bind can launch
        // into the same scope.
        viewHolderCoroutineScope.coroutineContext.cancelChildren()
    }
}
