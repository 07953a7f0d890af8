/*
 * Describes one built-in program and exposes its raw fields under the names the screens read.
 * Because favourite is a var in a data class, toggling it changes both equals and hashCode.
 */
package com.ralrotia.smartfitness.model.program

/**
 * A built-in program with its description. The screens read programName, programLevel (a rating),
 * needs and programs (the program itself).
 */
data class FixedProgram(
    val name: String,
    val level: Int,
    val weeks: Int,
    val minutes: String,
    var favourite: Boolean,
    val programNeeds: List<ProgramNeed>,
    val program: Program,
    val isPremium: Boolean = false
) {
    val programName: String
        get() = name

    /**
     * The level is widened to Float, so a level of 4 reads as 4.0f.
     */
    val programLevel: Float
        get() = level.toFloat()

    val needs: List<ProgramNeed>
        get() = programNeeds

    val programs: Program
        get() = program
}
