/*
 * Abstract base for workout-set row holders. Subclasses bind a WorkoutModeSet, and the holder
 * exposes the set's number.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper

abstract class WorkoutModeBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(workoutSet: WorkoutModeSet)

    val maxRepsText by lazy { Helper.string(itemView.context, R.string.max) }
    /**
     * Converts the 0-based adapter position to a 1-based set number, so position 0 becomes set 1.
     */
    val setNumber: Int get() = absoluteAdapterPosition + 1
}
