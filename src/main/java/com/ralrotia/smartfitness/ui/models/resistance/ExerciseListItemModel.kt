/*
 * Holds an exercise plus a mutable selection flag, and flipping that flag changes data-class
 * equality and hash code.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

data class ExerciseListItemModel(
    val exercise: Exercise,
    var isSelected: Boolean = false
): RecyclerViewHolderModel()
