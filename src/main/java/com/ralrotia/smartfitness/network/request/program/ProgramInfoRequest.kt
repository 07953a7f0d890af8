/*
 * Copies a Program's name, the time values of its build and update dates, and its trainee and
 * trainer names onto a new ApiProgramInfo.
 */
package com.ralrotia.smartfitness.network.request.program

import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.network.response.program.ApiProgramInfo

class ProgramInfoRequest(val program: Program) {
  fun build(): ApiProgramInfo {
    return ApiProgramInfo().apply {
      programName = program.defaultName
      buildingDate = program.builtAt.time
      updateDate = program.updatedAt.time
      traineeName = program.traineeName
      trainerName = program.trainerName
    }
  }
}
