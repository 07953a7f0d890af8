/*
 * Paged RecyclerView adapter that lists program sections, each shown by a holder that receives the
 * shared ScrollStateHolder, the click callbacks and a factory building that section's own
 * PagingData flow. Favourite clicks are reported with a Pair of two Ints rather than the single
 * position used by the item adapter. A rebind that carries a FavouriteUpdate payload goes to
 * updateProgramItem instead of a full bind, so a section can change one program's favourite state
 * without calling bind again.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.FixedProgramsSection
import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.ralrotia.smartfitness.ui.common.view.ScrollStateHolder
import kotlinx.coroutines.flow.Flow

class FixedProgramSectionAdapter(
    private val scrollStateHolder: ScrollStateHolder,
    private val sectionFlowFactory: (FixedProgramsSection) -> Flow<PagingData<LightFixedProgram>>,
    private val onFavoriteClicked: (LightFixedProgram, Pair<Int, Int>) -> Unit,
    private val onItemClick: (LightFixedProgram) -> Unit
) : PagingDataAdapter<FixedProgramsSection, FixedProgramsSectionViewHolder>(FixedProgramsSectionDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FixedProgramsSectionViewHolder = FixedProgramsSectionViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_fixed_program_section_list_item, parent, false),
        scrollStateHolder,
        onItemClick,
        onFavoriteClicked,
        sectionFlowFactory
    )

    override fun onBindViewHolder(
        holder: FixedProgramsSectionViewHolder,
        position: Int
    ) {
        // A null item, which is a paging placeholder, makes checkNotNull throw.
        holder.bind(checkNotNull(getItem(position)))
    }

    override fun onBindViewHolder(
        holder: FixedProgramsSectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is inspected, and a payload of any type other than
        // FavouriteUpdate matches no branch, so the holder is left unchanged.
        when {
            // No payload means RecyclerView wants a full rebind, so this forwards to the
            // two-argument overload.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> when (val payload = payloads[0]) {
                is FavouriteUpdate -> holder.updateProgramItem(payload)
            }
        }
    }

    override fun onViewRecycled(holder: FixedProgramsSectionViewHolder) {
        super.onViewRecycled(holder)
        // The base class runs first, then the holder releases its own resources.
        holder.onRecycled()
    }
}
