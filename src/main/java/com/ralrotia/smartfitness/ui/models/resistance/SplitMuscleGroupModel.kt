/*
 * Wraps a muscle group with a mutable isDragging flag, initially false.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup

data class SplitMuscleGroupModel(
    val muscleGroup: MuscleGroup,
    var isDragging: Boolean = false
)
