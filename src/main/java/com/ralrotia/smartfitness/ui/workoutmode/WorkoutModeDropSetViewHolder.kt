/*
 * Binds a drop-set row showing the set number and three stacked columns (drop label, reps,
 * weight), with one line per drop, and applies the same selected or normal styling as the other
 * set rows. The bound set must be a DropSet, and the cast at the start throws ClassCastException
 * for any other type. Drop labels and reps both come from set.reps, while the weight column is
 * built only from the first inner list of set.kgs. The columns therefore line up row by row only
 * when those two lists have the same length.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.TextViewCompat

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

class WorkoutModeDropSetViewHolder(view: View) :
    WorkoutModeBaseViewHolder(view) {

    override fun bind(workoutSet: WorkoutModeSet) {
        val set = workoutSet.set as DropSet

        itemView.findViewById<TextView>(R.id.setNumberView).text = setNumber.toString()

        val drops = StringBuilder()
        val reps = StringBuilder()
        val kgs = StringBuilder()

        // Each entry gets a drop label numbered from 1 and a "- reps" line, with a line break
        // between entries but none after the last, so the text has no trailing empty line. For
        // reps 12 and 10 this gives two label lines ending in 1 and 2, and reps lines "- 12" and
        // "- 10".
        set.reps.forEachIndexed { i, it ->
            drops.append("${Helper.string(itemView.context, R.string.drop)}${i + 1}")
            // A rep count equal to ResistanceSet.maxRep is shown as maxRepsText instead of the
            // number.
            reps.append("- ${if (it == ResistanceSet.maxRep) maxRepsText else it}")
            if (i != set.reps.lastIndex) {
                drops.appendLine()
                reps.appendLine()
            }
        }

        set.kgs[0].forEachIndexed { i, it ->
            kgs.append(it.toDouble())
            if (i != set.kgs[0].lastIndex) {
                kgs.appendLine()
            }
        }

        itemView.findViewById<TextView>(R.id.dropsView).text = drops
        itemView.findViewById<TextView>(R.id.repNumbersView).text = reps
        itemView.findViewById<TextView>(R.id.kgNumberView).text = kgs
        itemView.findViewById<TextView>(R.id.kgNumberView).makeVisibleOrGone(!workoutSet.isBodyWeight)

        if (workoutSet.selected) {
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.setNumberView),
                R.style.WorkoutExerciseValueText_Selected
            )
            // Only dropsView switches to the SemiBold variant when selected, and the unselected
            // branch resets it to the plain style.
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.dropsView),
                R.style.WorkoutExerciseValueText_Selected_SemiBold
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.repNumbersView),
                R.style.WorkoutExerciseValueText_Selected
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.kgNumberView),
                R.style.WorkoutExerciseValueText_Selected
            )

            itemView.findViewById<Group>(R.id.selectViews).makeVisible()
        } else {
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.setNumberView),
                R.style.WorkoutExerciseValueText
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.dropsView),
                R.style.WorkoutExerciseValueText
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.repNumbersView),
                R.style.WorkoutExerciseValueText
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.kgNumberView),
                R.style.WorkoutExerciseValueText
            )

            itemView.findViewById<Group>(R.id.selectViews).makeGone()
        }
    }

}
