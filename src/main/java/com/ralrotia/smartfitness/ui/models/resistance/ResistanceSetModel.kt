/*
 * Ties a resistance set to its resistance plus setIndex and setCount, and all fields are
 * read-only.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

data class ResistanceSetModel(
    val resistance: Resistance,
    val setCount: Int,
    val setIndex: Int,
    val set: ResistanceSet
)
