/*
 * Binds a percent-set row with the set number, rep text, weight and percent value, and styles all
 * four labels as selected or normal. The bound set must be a PercentSet, because the cast throws
 * for any other type. The weight label is hidden for body-weight exercises while the percent label
 * stays visible, and the selectViews group is shown only for the selected row.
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
import com.ralrotia.smartfitness.model.resistance.set.PercentSet

class WorkoutModePercentSetViewHolder(view: View) :
    WorkoutModeBaseViewHolder(view) {

    override fun bind(workoutSet: WorkoutModeSet) {
        val set = workoutSet.set as PercentSet

        itemView.findViewById<TextView>(R.id.setNumberView).text = setNumber.toString()
        itemView.findViewById<TextView>(R.id.repNumberView).text =
            set.repText(itemView.findViewById<TextView>(R.id.repNumberView).context)
        // Weight and percent are written through toString with no rounding or unit added.
        itemView.findViewById<TextView>(R.id.kgNumberView).text = set.kg().toString()
        itemView.findViewById<TextView>(R.id.percentNumberView).text = set.percent.toString()
        // Only the weight label depends on isBodyWeight; the percent still shows for body-weight
        // exercises.
        itemView.findViewById<TextView>(R.id.kgNumberView).makeVisibleOrGone(!workoutSet.isBodyWeight)

        // All four labels are restyled in both branches, so views rebound to another row never
        // keep the other state's appearance.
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
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.percentNumberView),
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
            TextViewCompat.setTextAppearance(
                itemView.findViewById(R.id.percentNumberView),
                R.style.WorkoutExerciseValueText
            )

            itemView.findViewById<Group>(R.id.selectViews).makeGone()
        }
    }

}
