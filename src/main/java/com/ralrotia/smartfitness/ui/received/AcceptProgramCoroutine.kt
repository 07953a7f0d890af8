package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.received.SharedProgram

// Accepts the program, drops it from the received list and reports the acceptance.
suspend fun acceptProgramCoroutine(sharedProgram: SharedProgram, model: ProgramReceivedViewModel) {
    // The manager call runs first, so if it throws, the program stays listed and no acceptance
    // message is emitted.
    ProgramManager.acceptReceivedProgram(sharedProgram)
    model._programs.modify(AcceptProgramRemoveLambda(sharedProgram))
    // Emitted only after the list update, so observers see the acceptance once the program is
    // gone.
    model._messages.emit(ProgramReceivedViewModel.ActionMessage.PROGRAM_ACCEPTED)
}
