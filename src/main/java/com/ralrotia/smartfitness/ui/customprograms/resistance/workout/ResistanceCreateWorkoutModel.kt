/*
 * Pairs a Resistance with a mutable selection flag and a mutable id.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.workout

import com.ralrotia.smartfitness.model.resistance.Resistance

class ResistanceCreateWorkoutModel(val resistance: Resistance, var isSelected: Boolean = false, var id: Long)
