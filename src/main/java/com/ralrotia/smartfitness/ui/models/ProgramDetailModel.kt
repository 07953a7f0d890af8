/*
 * Pairs a program with whether it is fixed, as a row model.
 */
package com.ralrotia.smartfitness.ui.models

import com.ralrotia.smartfitness.model.program.Program

data class ProgramDetailModel(
    val program: Program, val isFixedProgram: Boolean
) : RecyclerViewHolderModel()
