/*
 * Binds one workout set row for a DefaultSet or a PyramidSet, filling in the set number, rep text
 * and weight. It then switches the three value labels between the selected and normal text styles.
 * The rep text and weight come from the set itself, and any other set type shows an empty rep
 * label and a weight of 0.0. The weight label is hidden for body-weight exercises, and the
 * selectViews group is shown only while the row is selected.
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
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet

class WorkoutModeDefaultSetViewHolder(view: View) :
    WorkoutModeBaseViewHolder(view) {

    override fun bind(workoutSet: WorkoutModeSet) {
        val set = workoutSet.set

        // Both values are vals with no initialiser, so every branch below must assign each of them
        // exactly once.
        val reps: String
        val kgs: Double
        // Each branch smart-casts the set so that repText and kg can be called on its concrete
        // type.
        if (set is DefaultSet) {
            reps = set.repText(itemView.context)
            kgs = set.kg()
        } else if (set is PyramidSet) {
            reps = set.repText(itemView.context)
            kgs = set.kg()
        } else {
            reps = ""
            kgs = 0.0
        }

        itemView.findViewById<TextView>(R.id.setNumberView).text = setNumber.toString()
        itemView.findViewById<TextView>(R.id.repNumberView).text = reps
        // The weight goes through Double.toString, so a weight of 60 shows as 60.0.
        itemView.findViewById<TextView>(R.id.kgNumberView).text = kgs.toString()
        itemView.findViewById<TextView>(R.id.kgNumberView).makeVisibleOrGone(!workoutSet.isBodyWeight)

        // Both branches reset the style of every label and the visibility of the group, so
        // rebinding these views for a row in the other selection state keeps nothing from the
        // previous bind.
        if (workoutSet.selected) {
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.setNumberView),
                R.style.WorkoutExerciseValueText_Selected
            )
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.repNumberView),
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
                itemView.findViewById(R.id.repNumberView),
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
