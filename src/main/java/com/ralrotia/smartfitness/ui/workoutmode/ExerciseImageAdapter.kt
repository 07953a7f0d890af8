/*
 * Chooses one of two holder layouts from how many exercises each WorkoutExercise holds. An item
 * with exactly one exercise gets the single-image layout, and any other count gets the multi-image
 * grid. Binding simply passes the item to the holder's bind(). Because images is a var, a caller
 * that replaces it must notify the adapter before RecyclerView shows the new data.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

class ExerciseImageAdapter(
    var images: List<WorkoutExercise> = emptyList(),
    private val onExerciseClick: (Exercise) -> Unit
) : RecyclerView.Adapter<BaseExerciseImageHolder>() {

    companion object {
        const val SINGLE_IMAGE_VIEW_TYPE = 1
        const val MULTIPLE_IMAGES_VIEW_TYPE = 2
    }

    override fun getItemViewType(position: Int): Int {
        // Any size other than 1, including 0 or more than 6, is given the multiple-images type.
        return if (images[position].exercises.size == 1) SINGLE_IMAGE_VIEW_TYPE else MULTIPLE_IMAGES_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseExerciseImageHolder = when (viewType) {
        SINGLE_IMAGE_VIEW_TYPE -> {
            val imgView = LayoutInflater.from(parent.context).inflate(R.layout.workout_exercise_single_image, parent, false)
            ExerciseSingleImageHolder(imgView, onExerciseClick)
        }
        MULTIPLE_IMAGES_VIEW_TYPE -> {
            val imgView = LayoutInflater.from(parent.context).inflate(R.layout.workout_exercise_multiple_images, parent, false)
            ExerciseMultipleImageHolder(imgView, onExerciseClick)
        }
        else -> throw Exception("Wrong viewType: $viewType. Must be SINGLE_IMAGE_VIEW_TYPE or MULTIPLE_IMAGES_VIEW_TYPE")
    }

    override fun onBindViewHolder(holder: BaseExerciseImageHolder, position: Int) {
        holder.bind(images[position])
    }

    override fun getItemCount(): Int = images.size
}
