/*
 * Carries one program need, an id and its text, from JSON and copies both unchanged into
 * ProgramNeed.
 */
package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.ProgramNeed
import com.google.gson.annotations.SerializedName

data class ApiFixedProgramNeed(
    @SerializedName("id")
    val id: Int,
    @SerializedName("need")
    val need: String
) {
    fun toProgramNeed(): ProgramNeed {
        return ProgramNeed(id, need)
    }
}
