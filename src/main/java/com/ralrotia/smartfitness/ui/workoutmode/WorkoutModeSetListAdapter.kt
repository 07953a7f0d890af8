/*
 * Feeds a RecyclerView with WorkoutModeSet rows and picks one of four row layouts from the runtime
 * class of each row's resistance set. getItemViewType maps DefaultSet, SuperSet, DropSet and
 * PercentSet to the companion constants. onCreateViewHolder turns each constant into its matching
 * holder and layout, and onBindViewHolder passes the row to that holder's bind. The two when
 * blocks must stay in step, because a type returned by the first but missing from the second
 * throws.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet

class WorkoutModeSetListAdapter : RecyclerView.Adapter<WorkoutModeBaseViewHolder>() {
    /**
     * Assigning a new list triggers no notify call here, so rows change only after the adapter is
     * told about the change.
     */
    var sets: List<WorkoutModeSet> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // Any set class not listed falls back to the default layout instead of failing.
        return when (sets[position].set) {
            is DefaultSet -> DEFAULT_VIEW_TYPE
            is SuperSet -> SUPER_SET_VIEW_TYPE
            is DropSet -> DROP_SET_VIEW_TYPE
            is PercentSet -> PERCENT_VIEW_TYPE
            else -> DEFAULT_VIEW_TYPE
        }
    }

    /**
     * Each inflate passes attachToRoot false, so RecyclerView attaches the row itself while the
     * layout params still come from parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutModeBaseViewHolder {
        return when (viewType) {
            DEFAULT_VIEW_TYPE -> WorkoutModeDefaultSetViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.workout_exercise_default_set_list_item,
                    parent,
                    false
                )
            )
            SUPER_SET_VIEW_TYPE -> WorkoutModeSuperSetViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.workout_exercise_super_set_list_item,
                    parent,
                    false
                )
            )
            DROP_SET_VIEW_TYPE -> WorkoutModeDropSetViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.workout_exercise_drop_set_list_item,
                    parent,
                    false
                )
            )
            PERCENT_VIEW_TYPE -> WorkoutModePercentSetViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.workout_exercise_percent_set_list_item,
                    parent,
                    false
                )
            )
            else -> throw Exception("Wrong viewType: $viewType. Must be one of DEFAULT_VIEW_TYPE, SUPER_SET_VIEW_TYPE, DROP_SET_VIEW_TYPE, PERCENT_VIEW_TYPE")
        }
    }

    /**
     * Binding relies on the view type chosen for this position, since the super-set holder, for
     * example, casts the row's set to SuperSet.
     */
    override fun onBindViewHolder(holder: WorkoutModeBaseViewHolder, position: Int) {
        holder.bind(sets[position])
    }

    override fun getItemCount(): Int = sets.size

    /**
     * The values 1 to 4 only need to be distinct view-type tags.
     */
    companion object {
        const val DEFAULT_VIEW_TYPE = 1
        const val SUPER_SET_VIEW_TYPE = 2
        const val DROP_SET_VIEW_TYPE = 3
        const val PERCENT_VIEW_TYPE = 4
    }
}
