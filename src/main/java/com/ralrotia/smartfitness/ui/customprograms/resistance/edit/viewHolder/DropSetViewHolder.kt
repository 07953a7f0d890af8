/*
 * Vertical holder for a drop set, listing one row per rep value and one row per weight value. Each
 * list is refilled on bind from the set's current values, through the adapters that the base class
 * installed on the two RecyclerViews.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetValueModel

class DropSetViewHolder(
    programType: ProgramType,
    resistance: Resistance,
    isKgOnly: Boolean,
    view: View
) :
    BaseVerticalViewHolder<DropSet>(programType, resistance, isKgOnly, view) {

    override fun resolveLayout() {
        super.resolveLayout()
    }

    override fun applyReps() {
        itemView.findViewById<RecyclerView>(R.id.repsRecyclerView)
            .let {
                // Only the index is kept, not the value: each row model points at the set and
                // position, so a drop set with three reps yields models for indices 0, 1 and 2.
                val models = set.reps.mapIndexed { i, _ ->
                    ResistanceSetValueModel<Int>(set, i)
                }

                (it.adapter as BaseVerticalViewHolder<DropSet>.RepsListAdapter).update(models)
            }
    }

    /**
     * Builds weight rows the same way from set.kgs(), one model per weight index, and hands them
     * to the KgsListAdapter installed by the base constructor.
     */
    override fun applyKgs() {
        itemView.findViewById<RecyclerView>(R.id.kgsRecyclerView)
            .let {
                val models = set.kgs().mapIndexed { i, _ ->
                    ResistanceSetValueModel<Double>(set, i)
                }

                (it.adapter as BaseVerticalViewHolder<DropSet>.KgsListAdapter).update(models)
            }
    }

}
