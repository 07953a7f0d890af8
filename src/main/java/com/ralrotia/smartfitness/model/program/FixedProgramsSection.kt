/*
 * Groups built-in programs under one category and exposes the id, name and total under the names
 * the screens read.
 */
package com.ralrotia.smartfitness.model.program

/**
 * A section of built-in programs. programs holds the first page only; totalPrograms counts them
 * all.
 */
data class FixedProgramsSection(
    val id: Int,
    val name: String,
    val programs: List<LightFixedProgram>,
    val totalPrograms: Int
) {
    val categoryId: Int
        get() = id

    val categoryName: String
        get() = name

    val total: Int
        get() = totalPrograms
}
