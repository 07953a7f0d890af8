/*
 * Pairs a resistance set with two mutable flags, body weight and selected, that a list row reads
 * when it displays the set.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

data class WorkoutModeSet(
    val set: ResistanceSet,
    var isBodyWeight: Boolean = false,
    var selected: Boolean = false
)
