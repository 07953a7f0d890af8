package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedProgram

// Removes one shared program from the list it is applied to.
internal class RejectProgramRemoveLambda(private val sharedProgram: SharedProgram) : (MutableList<SharedProgram>) -> Unit {
    /**
     * Removes only the first equal program; when none matches, the list stays the same.
     */
    override fun invoke(programs: MutableList<SharedProgram>) {
        programs.remove(sharedProgram)
    }
}
