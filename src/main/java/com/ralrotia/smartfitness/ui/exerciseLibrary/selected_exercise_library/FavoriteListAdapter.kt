/*
 * Adapter for the favorites tab. It reuses SubcategoryListAdapter with the category fixed to
 * FAVORITE, but loadModels yields a single section. That section wraps an ExerciseSubCategory
 * built locally with id 0, the localized FAVORITE title and an empty string. Its exercises are the
 * ones ExerciseManager.favorites returns for the muscle group. context is used only to resolve the
 * title.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.content.Context

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseManager
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseSubCategory
import com.ralrotia.smartfitness.ui.common.drag_and_drop.AdapterConditionHelper
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel
import com.ralrotia.smartfitness.ui.models.resistance.SubcategoryModel

class FavoriteListAdapter(
    val context: Context,
    conditionHelper: AdapterConditionHelper,
    muscleGroup: MuscleGroup,
    onExerciseDetail: (Exercise) -> Unit
) : SubcategoryListAdapter(
    conditionHelper,
    muscleGroup,
    ExerciseCategory.FAVORITE,
    onExerciseDetail
) {
    override fun loadModels(): List<RecyclerViewHolderModel> {
        val favoriteCategory = category
        val subCategory = ExerciseSubCategory(
            0,
            muscleGroup,
            favoriteCategory,
            favoriteCategory.title(context),
            "",
            ExerciseManager.favorites(muscleGroup)
        )
        // The list always has exactly one element, so favorites show as one group with no
        // subcategory split.
        return listOf(
            SubcategoryModel.create(
                muscleGroup,
                favoriteCategory,
                subCategory
            )
        )
    }
}
