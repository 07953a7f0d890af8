/*
 * Shows 2 to 6 exercises in a fixed grid of six image slots, each with a number label. Each shown
 * slot gets a 1-based label and is registered through the base class's show(), so its images
 * download and animate. Unused slots are hidden.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

class ExerciseMultipleImageHolder(itemView: View, onExerciseClick: (Exercise) -> Unit) : BaseExerciseImageHolder(itemView, onExerciseClick) {

    override fun bind(exercise: WorkoutExercise) {
        super.bind(exercise)
        val exercises = exercise.exercises
        // Indices 0–2 hold the image_1_* and number_1_* views, and indices 3–5 hold the image_2_*
        // and number_2_* views.
        val viewWithLabelArray = arrayOf(
            itemView.findViewById<ImageView>(R.id.image_1_1) to itemView.findViewById<TextView>(R.id.number_1_1),
            itemView.findViewById<ImageView>(R.id.image_1_2) to itemView.findViewById<TextView>(R.id.number_1_2),
            itemView.findViewById<ImageView>(R.id.image_1_3) to itemView.findViewById<TextView>(R.id.number_1_3),
            itemView.findViewById<ImageView>(R.id.image_2_1) to itemView.findViewById<TextView>(R.id.number_2_1),
            itemView.findViewById<ImageView>(R.id.image_2_2) to itemView.findViewById<TextView>(R.id.number_2_2),
            itemView.findViewById<ImageView>(R.id.image_2_3) to itemView.findViewById<TextView>(R.id.number_2_3)
        )

        // Sizes outside 2–6 match no branch, so no slot is shown, hidden or relabelled here.
        when (exercises.size) {
            2 -> {
                viewWithLabelArray[0].showLabeled(exercises[0], 1)
                viewWithLabelArray[1].showLabeled(exercises[1], 2)
                viewWithLabelArray[2].hide()
                viewWithLabelArray[3].hide()
                viewWithLabelArray[4].hide()
                viewWithLabelArray[5].hide()
            }
            // Three exercises fill slots 0, 1 and 3, which puts the third exercise in the second
            // group directly under the first.
            3 -> {
                viewWithLabelArray[0].showLabeled(exercises[0], 1)
                viewWithLabelArray[1].showLabeled(exercises[1], 2)
                viewWithLabelArray[2].hide()
                viewWithLabelArray[3].showLabeled(exercises[2], 3)
                viewWithLabelArray[4].hide()
                viewWithLabelArray[5].hide()
            }
            // Four exercises fill slots 0, 1, 3 and 4, two in each group, and leave slots 2 and 5
            // hidden.
            4 -> {
                viewWithLabelArray[0].showLabeled(exercises[0], 1)
                viewWithLabelArray[1].showLabeled(exercises[1], 2)
                viewWithLabelArray[2].hide()
                viewWithLabelArray[3].showLabeled(exercises[2], 3)
                viewWithLabelArray[4].showLabeled(exercises[3], 4)
                viewWithLabelArray[5].hide()
            }
            // Five exercises fill slots 0 to 4 in order and hide only slot 5.
            5 -> {
                viewWithLabelArray[0].showLabeled(exercises[0], 1)
                viewWithLabelArray[1].showLabeled(exercises[1], 2)
                viewWithLabelArray[2].showLabeled(exercises[2], 3)
                viewWithLabelArray[3].showLabeled(exercises[3], 4)
                viewWithLabelArray[4].showLabeled(exercises[4], 5)
                viewWithLabelArray[5].hide()
            }
            6 -> {
                viewWithLabelArray[0].showLabeled(exercises[0], 1)
                viewWithLabelArray[1].showLabeled(exercises[1], 2)
                viewWithLabelArray[2].showLabeled(exercises[2], 3)
                viewWithLabelArray[3].showLabeled(exercises[3], 4)
                viewWithLabelArray[4].showLabeled(exercises[4], 5)
                viewWithLabelArray[5].showLabeled(exercises[5], 6)
            }
        }
    }

    /**
     * The label shows the exercise's 1-based position in the list. For example, exercises[2] gets
     * the label "3".
     */
    private fun Pair<ImageView, TextView>.showLabeled(exercise: Exercise, number: Int) {
        displayImage(first, exercise)
        second.text = number.toString()
        second.makeVisible()
    }

    /**
     * Hidden slots are never passed to show(). Since bind() has just cleared the base map, they
     * are not animated.
     */
    private fun Pair<ImageView, TextView>.hide() {
        first.makeGone()
        second.makeGone()
    }

    /**
     * The view is made visible before it is registered, because a slot hidden by an earlier bind()
     * would otherwise stay gone.
     */
    private fun displayImage(imageView: ImageView, exercise: Exercise) {
        imageView.makeVisible()
        show(imageView, exercise)
    }
}
