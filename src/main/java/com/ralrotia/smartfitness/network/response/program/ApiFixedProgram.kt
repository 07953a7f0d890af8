/*
 * Holds one fixed program as parsed from JSON by its Gson field names and turns it into the
 * FixedProgram model. Its needs are converted one by one through ApiFixedProgramNeed, and its
 * nested ApiProgram through toProgram.
 */
package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.FixedProgram
import com.ralrotia.smartfitness.model.program.Program
import com.google.gson.annotations.SerializedName

data class ApiFixedProgram(
    @SerializedName("programName")
    val programName: String,
    @SerializedName("programLevel")
    val programLevel: Int,
    @SerializedName("weeks")
    val weeks: String? = "",
    @SerializedName("minutes")
    val minutes: String? = "",
    @SerializedName("favourite")
    val favourite: Boolean,
    @SerializedName("programNeeds")
    val programNeeds: List<ApiFixedProgramNeed>,
    @SerializedName("program")
    val program: ApiProgram,
    @SerializedName("premium")
    val premium: Boolean = false
) {
    /**
     * Weeks that are not a whole number, e.g. "" or "4 weeks", count as 0. Throws if the nested
     * program converts to null.
     */
    fun toFixedProgram(): FixedProgram {
        // The outer programName is written into the converted program's programInfo, replacing any
        // name it carried. A null minutes value becomes an empty string, and a null weeks value
        // counts as 0.
        return FixedProgram(
            name = programName,
            level = programLevel,
            weeks = weeks?.toIntOrNull() ?: 0,
            minutes = minutes ?: "",
            favourite = favourite,
            programNeeds = programNeeds.map { it.toProgramNeed() },
            program = (program.toProgram()?.apply { programInfo.programName = programName } ?: throw RuntimeException("program is null")),
            isPremium = premium
        )
    }
}
