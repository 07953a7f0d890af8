/*
 * Bundles a resistance container with its program and two mutable indexes, and reassigning either
 * index changes data-class equality.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.ResistanceContainer
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

data class ResistanceContainerModel(
    var containerIndex: Int,
    var modelIndex: Int,
    val program: ResistanceProgram,
    val resistanceContainer: ResistanceContainer
): RecyclerViewHolderModel()
