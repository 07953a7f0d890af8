/*
 * Shows every set of one bound Resistance as a list row, choosing a row layout and holder from the
 * resistance's workout method. bind stores the resistance and rebuilds the row models, so it must
 * run before update, which reads that resistance. Each holder gets callbacks when it is created,
 * and they forward edits, kilogram edits and kilogram changes to the adapter's owner.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.models.resistance.ResistanceSetModel

class ResistanceSetListAdapter(
        val fragmentManager: FragmentManager,
        val isEditable: Boolean = true,
        val onEdit: ((Resistance) -> Unit)? = null,
        val onEditKg: (() -> Unit)? = null,
        val onUpdated: (() -> Unit)? = null
): CustomRecyclerViewAdapter<ResistanceSetModel, ResistanceSetViewHolder<*>>(false) {
    private lateinit var resistance: Resistance

    fun bind(resistance: Resistance) {
        this.resistance = resistance
        update()
    }

    fun update() {
        // One model per set carries its index and the total count: a resistance with 3 sets yields
        // models with indexes 0, 1 and 2, each holding size 3.
        models = resistance.sets.mapIndexed { index, set ->
            ResistanceSetModel(resistance, resistance.sets.size, index, set)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ResistanceSetViewHolder<*> {
        // Each view type inflates its own layout and holder; the cast lets the branches share the
        // base holder type.
        val holder = when (viewType) {
            0 -> SuperSetViewHolder(fragmentManager, isEditable, LayoutInflater.from(parent.context).inflate(R.layout.resistance_set_super_set_list_item, parent, false))
            1 -> DropSetViewHolder(fragmentManager, isEditable, LayoutInflater.from(parent.context).inflate(R.layout.resistance_set_drop_set_list_item, parent, false))
            2 -> PyramidSetViewHolder(fragmentManager, isEditable, LayoutInflater.from(parent.context).inflate(R.layout.resistance_set_pyramid_list_item, parent, false))
            3 -> PercentSetViewHolder(fragmentManager, isEditable, LayoutInflater.from(parent.context).inflate(R.layout.resistance_set_percent_list_item, parent, false))
            else -> DefaultSetViewHolder(fragmentManager, isEditable, LayoutInflater.from(parent.context).inflate(R.layout.resistance_set_default_list_item, parent, false))
        } as ResistanceSetViewHolder<*>
        // These lambdas read the adapter's resistance field when they run, so after a later bind
        // they report the newly bound resistance.
        holder.onEdit = {
            onEdit?.invoke(resistance)
        }
        holder.onEditKg = {
            onEditKg?.invoke()
        }
        // A kilogram choice changes data on the shared resistance, so every row is redrawn, not
        // just the one that raised it.
        holder.onKGAddOrSelected = {
            notifyDataSetChanged()
            onUpdated?.invoke()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ResistanceSetViewHolder<*>, position: Int) {
        holder.bind(models[position])
    }

    override fun getItemCount(): Int = models.size

    /**
     * The type depends only on the workout method, never on position, so all rows share one type:
     * DROP_SET gives 1 and a DropSetViewHolder, and methods not listed give 4 and the default
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (resistance.workoutMethod()) {
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> 0
            WorkoutMethod.DROP_SET -> 1
            WorkoutMethod.PYRAMID -> 2
            WorkoutMethod.PERCENT -> 3
            else -> 4
        }
    }
}
