/*
 * Fills the reps and weight lists of a super set row, with one value model per exercise indexed by
 * that exercise's position in the set. The rest of the row, including set and the two lists'
 * adapters, comes from BaseVerticalViewHolder.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetValueModel

/**
 * Row for a super set. Each exercise of the super set gets one rep cell and one weight cell.
 */
class SuperSetViewHolder(
    programType: ProgramType,
    resistance: Resistance,
    isKgOnly: Boolean,
    view: View
) :
    BaseVerticalViewHolder<SuperSet>(programType, resistance, isKgOnly, view) {

    override fun applyReps() {
        itemView.findViewById<RecyclerView>(R.id.repsRecyclerView)
            .let {
                // One cell per exercise; the cell reads and writes the value through the set.
                val models = set.exercises.mapIndexed { i, _ ->
                    ResistanceSetValueModel<Int>(set, i)
                }

                (it.adapter as BaseVerticalViewHolder<SuperSet>.RepsListAdapter).update(models)
            }
    }

    override fun applyKgs() {
        itemView.findViewById<RecyclerView>(R.id.kgsRecyclerView)
            .let {
                // Uses the same indexing as the reps, so reps cell i and weight cell i belong to
                // the same exercise.
                val models = set.exercises.mapIndexed { i, _ ->
                    ResistanceSetValueModel<Double>(set, i)
                }

                (it.adapter as BaseVerticalViewHolder<SuperSet>.KgsListAdapter).update(models)
            }
    }
}
