/*
 * Binds a row that holds one exercise by registering the layout's single image view with the base
 * class, which downloads and animates that exercise's images.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import android.widget.ImageView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

class ExerciseSingleImageHolder(itemView: View, onExerciseClick: (Exercise) -> Unit) : BaseExerciseImageHolder(itemView, onExerciseClick) {

    override fun bind(exercise: WorkoutExercise) {
        super.bind(exercise)
        // The list must not be empty. The adapter uses this holder only when the list has exactly
        // one exercise.
        val singleExercise = exercise.exercises[0]
        val imageView: ImageView =  itemView.findViewById(R.id.imageView)
        show(imageView, singleExercise)
    }
}
