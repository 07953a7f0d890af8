package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedProgram

// Removes one shared program from the list it is applied to.
internal class AcceptProgramRemoveLambda(private val sharedProgram: SharedProgram) : (MutableList<SharedProgram>) -> Unit {
    /**
     * Removes only the first program equal to this one by equals; an absent program leaves the
     * list unchanged.
     */
    override fun invoke(programs: MutableList<SharedProgram>) {
        programs.remove(sharedProgram)
    }
}
