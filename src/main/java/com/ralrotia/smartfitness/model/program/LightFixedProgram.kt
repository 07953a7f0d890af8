/*
 * Holds a listed built-in program, with its rating widened to Float and a favourite flag that can
 * change.
 */
package com.ralrotia.smartfitness.model.program

/**
 * A built-in program as listed in a section. programLevel is the rating shown (0 to 5); favourite
 * changes in place when the user toggles it.
 */
class LightFixedProgram(
    val id: Int,
    val name: String,
    val imageUrl: String,
    programLevel: Int,
    isFavorite: Boolean,
    val isPremium: Boolean = false
) {
    val programLevel: Float = programLevel.toFloat()

    /**
     * Starts from isFavorite. This is a plain class, so equality is by identity, and a toggled
     * item is still the same object.
     */
    var favourite: Boolean = isFavorite
}
