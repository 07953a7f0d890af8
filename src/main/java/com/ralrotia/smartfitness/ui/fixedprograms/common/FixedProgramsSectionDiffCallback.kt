/*
 * Diff rules for paged sections: categoryId decides whether two entries are the same section, and
 * equals decides whether a matching section must be redrawn.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.model.program.FixedProgramsSection

internal object FixedProgramsSectionDiffCallback : DiffUtil.ItemCallback<FixedProgramsSection>() {
    override fun areItemsTheSame(oldItem: FixedProgramsSection, newItem: FixedProgramsSection): Boolean =
        oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: FixedProgramsSection, newItem: FixedProgramsSection): Boolean =
        oldItem == newItem
}
