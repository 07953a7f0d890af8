/*
 * Assembles the full ApiProgram payload from a Program by joining the info block with the
 * resistance, cardio and circuit sections, each built by its own request class. Create and update
 * differ only in the id passed and in which variant of each section builder is called.
 */
package com.ralrotia.smartfitness.network.request.program

import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.network.request.cardio.CardioProgramRequest
import com.ralrotia.smartfitness.network.request.circuit.CircuitProgramRequest
import com.ralrotia.smartfitness.network.request.resistance.ResistanceProgramRequest
import com.ralrotia.smartfitness.network.response.program.ApiProgram

class ProgramRequest(val program: Program) {

  fun buildCreate(): ApiProgram {
    // A null id marks the program as new.
    return ApiProgram(
      null,
      program.programType.apiKey(),
      ProgramInfoRequest(program).build(),
      ResistanceProgramRequest(program.resistanceProgram).buildCreate(),
      CardioProgramRequest(program.cardioProgram).buildCreate(),
      CircuitProgramRequest(program.circuitProgram).buildCreate())
  }

  fun buildUpdate(): ApiProgram {
    // The stored program id makes the payload refer to an existing program.
    return ApiProgram(
      program.id,
      program.programType.apiKey(),
      ProgramInfoRequest(program).build(),
      ResistanceProgramRequest(program.resistanceProgram).buildUpdate(),
      CardioProgramRequest(program.cardioProgram).buildUpdate(),
      CircuitProgramRequest(program.circuitProgram).buildUpdate())
  }
}
