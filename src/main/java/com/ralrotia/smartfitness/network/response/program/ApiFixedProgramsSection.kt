/*
 * Parses a named section of light fixed programs, also typed as an ApiResponse, and builds a
 * FixedProgramsSection by converting each program through ApiLightFixedProgram.
 */
package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.FixedProgramsSection
import com.ralrotia.smartfitness.network.response.common.ApiResponse
import com.google.gson.annotations.SerializedName

data class ApiFixedProgramsSection(
    @SerializedName("id")
    val id: Int,
    @SerializedName("sectionName")
    val sectionName: String,
    @SerializedName("totalPrograms")
    val totalPrograms: Int,
    @SerializedName("programs")
    val programs: List<ApiLightFixedProgram>
) : ApiResponse() {
    fun toFixedProgramsSection(): FixedProgramsSection {
        // totalPrograms is passed on as sent rather than counted from the list, so it can differ
        // from programs.size, e.g. 20 while the list holds 5.
        return FixedProgramsSection(
            id = id,
            name = sectionName,
            programs = programs.map { it.toLightFixedProgram() },
            totalPrograms = totalPrograms
        )
    }
}
