package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.received.SharedProgram

// Deletes the received program and drops it from the received list.
suspend fun deleteProgramCoroutine(sharedProgram: SharedProgram, model: ProgramReceivedViewModel) {
    // A failure here leaves the program in the received list, since the removal below never runs.
    ProgramManager.deleteReceivedProgram(sharedProgram)
    // The list is updated only after the delete call returns.
    model._programs.modify(DeleteProgramRemoveLambda(sharedProgram))
}
