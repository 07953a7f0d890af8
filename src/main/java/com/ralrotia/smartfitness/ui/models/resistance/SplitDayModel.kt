/*
 * Holds a day's tag, its number and its list of muscle-group models.
 */
package com.ralrotia.smartfitness.ui.models.resistance

data class SplitDayModel(
    val dayTag: String,
    val dayNumber: Int,
    val muscleTrainingsToday: List<SplitMuscleGroupModel>
)
