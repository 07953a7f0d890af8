/*
 * Builds the row models for one expandable exercise subcategory. Each exercise becomes a list
 * item, and outside the favorites category an ad row is placed after every sixth exercise. The
 * result starts collapsed, and its header decides whether these rows are shown.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseSubCategory
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

/**
 * One subcategory header row of the exercise list; exerciseListModels are the rows shown below it
 * while it is expanded.
 */
data class SubcategoryModel(
    val subCategory: ExerciseSubCategory,
    val exerciseListModels: List<RecyclerViewHolderModel>,
    var isExpanded: Boolean = false
) : RecyclerViewHolderModel() {

    companion object {
        /**
         * An ad row follows every AD_INTERVAL exercises; the favorites group gets none.
         */
        private const val AD_INTERVAL = 6

        fun create(
            muscleGroup: MuscleGroup,
            category: ExerciseCategory,
            subCategory: ExerciseSubCategory
        ): SubcategoryModel {
            val models = mutableListOf<RecyclerViewHolderModel>()
            subCategory.exercises.forEachIndexed { index, exercise ->
                models.add(ExerciseListItemModel(exercise))
                // Adding one to index counts exercises from one. With 13 exercises, ads follow the
                // 6th and the 12th, giving 15 rows. With exactly 6 exercises, the ad is the last
                // row.
                if (category != ExerciseCategory.FAVORITE && (index + 1) % AD_INTERVAL == 0) {
                    models.add(ExerciseListAdModel())
                }
            }
            return SubcategoryModel(subCategory, models)
        }
    }
}
