package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.received.SharedProgram

// Rejects the received program and drops it from the received list.
suspend fun rejectProgramCoroutine(sharedProgram: SharedProgram, model: ProgramReceivedViewModel) {
    // If the reject call throws, the program remains in the received list.
    ProgramManager.rejectReceivedProgram(sharedProgram)
    // The list changes only after the reject call returns.
    model._programs.modify(RejectProgramRemoveLambda(sharedProgram))
}
