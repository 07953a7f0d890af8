/*
 * Tells DiffUtil when two program rows are the same item, matched by id, and when that item's
 * shown contents changed, so only changed rows are rebound.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

import androidx.recyclerview.widget.DiffUtil
import com.ralrotia.smartfitness.extensions.glideSignature
import com.ralrotia.smartfitness.model.program.LightFixedProgram

internal object LightFixedProgramDiffCallback : DiffUtil.ItemCallback<LightFixedProgram>() {
    override fun areItemsTheSame(
        oldItem: LightFixedProgram,
        newItem: LightFixedProgram
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        o: LightFixedProgram,
        n: LightFixedProgram
    ): Boolean {
        // A row counts as changed only when its name, level, favourite flag or image
        // glideSignature differs; any other field is ignored.
        return o.name == n.name &&
                o.programLevel == n.programLevel &&
                o.favourite == n.favourite &&
                o.imageUrl.glideSignature() == n.imageUrl.glideSignature()
    }

}
