package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.model.received.SharedProgram

// Removes one shared program from the list it is applied to.
internal class DeleteProgramRemoveLambda(private val sharedProgram: SharedProgram) : (MutableList<SharedProgram>) -> Unit {
    /**
     * Removes only the first program equal to this one; a missing program is ignored.
     */
    override fun invoke(programs: MutableList<SharedProgram>) {
        programs.remove(sharedProgram)
    }
}
