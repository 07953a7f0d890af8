/*
 * Fits CircuitRoundListAdapter to the program-detail screen. It fixes isFitBook to false and
 * passes the fixed-program flag and both callbacks through unchanged.
 */
package com.ralrotia.smartfitness.ui.programDetails.circuit

import androidx.fragment.app.Fragment
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.customprograms.circuit.CircuitRoundListAdapter

class CircuitAdapter(
    fragment: Fragment,
    isFixedProgram: Boolean,
    onExerciseDetail: (Exercise) -> Unit,
    onUpdated: () -> Unit
) : CircuitRoundListAdapter(
    fragment = fragment,
    isFitBook = false,
    isFixedProgram = isFixedProgram,
    onExerciseDetail = onExerciseDetail,
    onUpdated = onUpdated
)
