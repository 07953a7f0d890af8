/*
 * Paged RecyclerView adapter that shows light fixed programs as rows, inflating one row layout per
 * holder and passing both click callbacks into each holder. Items arrive as PagingData and are
 * diffed by LightFixedProgramDiffCallback. Binding and cleanup are left to the holder.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.LightFixedProgram

class FixedProgramItemAdapter(
    private val onItemClick: (LightFixedProgram) -> Unit,
    private val onFavoriteClicked: (LightFixedProgram, Int) -> Unit
) : PagingDataAdapter<LightFixedProgram, FixedProgramsItemViewHolder>(LightFixedProgramDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = FixedProgramsItemViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_fixed_program_list_item, parent, false),
        onItemClick, onFavoriteClicked
    )

    override fun onBindViewHolder(
        holder: FixedProgramsItemViewHolder,
        position: Int
    ) {
        // getItem returns null for a placeholder slot, and checkNotNull then throws instead of
        // binding an empty row.
        holder.bind(checkNotNull(getItem(position)))
    }

    override fun onViewRecycled(holder: FixedProgramsItemViewHolder) {
        super.onViewRecycled(holder)
        // Lets the holder cancel its image load before the view is reused for another program.
        holder.onRecycled()
    }
}
