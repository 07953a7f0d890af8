package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.ProgramInfo

/**
 * Name, people and dates of a program; dates are epoch milliseconds. imageUrl is set by the server
 * only (e.g. for built-in programs).
 */
class ApiProgramInfo(
    var programName: String = "",
    var buildingDate: Long = 0,
    var updateDate: Long = 0,
    var traineeName: String = "",
    var trainerName: String = "",
    var imageUrl: String? = null
) {
    /**
     * Gson may leave a field null when the JSON says null, so every text falls back to "".
     */
    @Suppress("USELESS_ELVIS")
    fun toProgramInfo(): ProgramInfo = ProgramInfo(
        programName = programName ?: "",
        buildingDate = buildingDate,
        updateDate = updateDate,
        traineeName = traineeName ?: "",
        trainerName = trainerName ?: "",
        imageUrl = imageUrl ?: ""
    )
}
