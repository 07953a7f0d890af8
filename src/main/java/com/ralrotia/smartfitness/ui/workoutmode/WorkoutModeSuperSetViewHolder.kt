/*
 * Fills a super-set row by stacking one line per exercise in three parallel text columns: an
 * exercise label, its reps and its kg. Every builder gets a line break after each exercise except
 * the last, so line n of each column belongs to the same exercise. Selection state then switches
 * all four text views between two text styles and shows or hides a group of views.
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
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet

class WorkoutModeSuperSetViewHolder(
    view: View
) : WorkoutModeBaseViewHolder(view) {
    override fun bind(workoutSet: WorkoutModeSet) {
        // This cast throws if a row whose set is not a SuperSet is ever bound to this holder.
        val set = workoutSet.set as SuperSet
        with(itemView) {
            findViewById<TextView>(R.id.setNumberView).text =
                setNumber.toString()

            // With two exercises, each builder ends as two lines joined by one line break, so the
            // columns line up row for row.
            val exStringBuilder = StringBuilder()
            val repStringBuilder = StringBuilder()
            val kgStringBuilder = StringBuilder()

            // i is zero-based, so the shown labels start counting at 1.
            set.exercises.forEachIndexed { i, it ->
                val exercisePosition = i + 1

                exStringBuilder.append(Helper.string(context, R.string.ex_dot))
                exStringBuilder.append(exercisePosition.toString())

                repStringBuilder.append(
                    if (it.repsValue == ResistanceSet.maxRep) {
                        maxRepsText
                    } else {
                        it.repsValue
                    }
                )

                // Body-weight exercises add no kg value, but the line break below is still
                // appended, so an empty line keeps later kg values level with their exercise.
                if (!it.exercise.isBodyWeight) {
                    kgStringBuilder.append(it.kgValue)
                }

                if (i != set.exercises.lastIndex) {
                    exStringBuilder.appendLine()
                    repStringBuilder.appendLine()
                    kgStringBuilder.appendLine()
                }
            }

            findViewById<TextView>(R.id.exercisesView).text = exStringBuilder
            findViewById<TextView>(R.id.repNumbersView).text = repStringBuilder
            findViewById<TextView>(R.id.kgNumberView).text = kgStringBuilder
            // The whole kg column hides on the row-level isBodyWeight flag, separately from the
            // per-exercise flags checked above.
            findViewById<TextView>(R.id.kgNumberView).makeVisibleOrGone(!workoutSet.isBodyWeight)

            // Both branches set every style and the group's visibility, because a recycled holder
            // would otherwise keep the look from its previous bind.
            if (workoutSet.selected) {
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.setNumberView), R.style.WorkoutExerciseValueText_Selected)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.exercisesView), R.style.WorkoutExerciseValueText_Selected)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.repNumbersView), R.style.WorkoutExerciseValueText_Selected)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.kgNumberView), R.style.WorkoutExerciseValueText_Selected)
                findViewById<Group>(R.id.selectViews).makeVisible()
            } else {
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.setNumberView), R.style.WorkoutExerciseValueText)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.exercisesView), R.style.WorkoutExerciseValueText)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.repNumbersView), R.style.WorkoutExerciseValueText)
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.kgNumberView), R.style.WorkoutExerciseValueText)
                findViewById<Group>(R.id.selectViews).makeGone()
            }
        }
    }
}
