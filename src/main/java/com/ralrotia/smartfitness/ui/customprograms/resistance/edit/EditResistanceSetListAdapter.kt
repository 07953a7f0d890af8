/*
 * Feeds the set pager: each page holds a copy of one of resistance's sets, wrapped in a
 * ResistanceSetModel. All pages use a single view-holder kind, picked from the exercise's workout
 * method. The copies are built when the adapter is attached to its RecyclerView, and the view
 * holders edit those copies. save then writes the models' sets into resistance.sets in page order.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder.DefaultSetViewHolder
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder.DropSetViewHolder
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder.PercentSetViewHolder
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder.PyramidSetViewHolder
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder.SuperSetViewHolder

class EditResistanceSetListAdapter(
    val programType: ProgramType = ProgramType.RESISTANCE,
    val resistance: Resistance,
    val isKgOnly: Boolean = false
) :
    CustomRecyclerViewAdapter<ResistanceSetModel, RecyclerView.ViewHolder>() {

    fun save() {
        // Order follows models, so page n becomes set n, and resistance.sets is replaced by a new
        // list rather than changed in place.
        val models = this.models.map { it.set }

        resistance.sets = models.toMutableList()
    }

    // Edits are made on copies, so they reach the exercise only on save
    private fun update() {
        // Rebuilding here discards any unsaved edits if the adapter is attached again.
        models = resistance.sets.map {
            it.copy()
        }.map { ResistanceSetModel(it) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        update()
    }

    /**
     * Read once at construction, so a later change to the exercise's method does not switch the
     * holder kind.
     */
    private val workoutMethod = resistance.workoutMethod()

    override fun getItemCount() = models.size

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the method, never on position, so every page gets the same
        // holder; both superset methods share type 0.
        return when (workoutMethod) {
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> 0
            WorkoutMethod.DROP_SET -> 1
            WorkoutMethod.PERCENT -> 2
            WorkoutMethod.PYRAMID -> 3
            else -> 4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Superset and drop-set holders use the vertical item layout; percent, pyramid and the
        // default holder use the horizontal one. Each holder also gets resistance, programType and
        // isKgOnly.
        return when (viewType) {
            0 -> SuperSetViewHolder(
                programType, resistance, isKgOnly, LayoutInflater.from(parent.context).inflate(
                    R.layout.resistance_edit_set_vertical_list_item_view,
                    parent,
                    false
                )
            )
            1 -> DropSetViewHolder(
                programType, resistance, isKgOnly, LayoutInflater.from(parent.context).inflate(
                    R.layout.resistance_edit_set_vertical_list_item_view,
                    parent,
                    false
                )
            )
            2 -> PercentSetViewHolder(
                programType, resistance, isKgOnly, LayoutInflater.from(parent.context).inflate(
                    R.layout.resistance_edit_set_horizontal_list_item_view,
                    parent,
                    false
                )
            )
            3 -> PyramidSetViewHolder(
                programType, resistance, isKgOnly, LayoutInflater.from(parent.context).inflate(
                    R.layout.resistance_edit_set_horizontal_list_item_view,
                    parent,
                    false
                )
            )
            else -> DefaultSetViewHolder(
                programType, resistance, isKgOnly, LayoutInflater.from(parent.context).inflate(
                    R.layout.resistance_edit_set_horizontal_list_item_view,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when only casts, so that the matching bind overload is called; a holder of any other
        // class is left unbound.
        when (holder) {
            is SuperSetViewHolder -> holder.bind(models[position])
            is DropSetViewHolder -> holder.bind(models[position])
            is PercentSetViewHolder -> holder.bind(models[position])
            is PyramidSetViewHolder -> holder.bind(models[position])
            is DefaultSetViewHolder -> holder.bind(models[position])
        }
    }
}
