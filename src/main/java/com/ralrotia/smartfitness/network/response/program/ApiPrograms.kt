package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.Program

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The API information returned from the server when requesting a list of programs.
 */
class ApiPrograms(
    val componentList: List<ApiProgram>,
    val total: Int
) {
    /**
     * Transform to list of [Program] domain objects on the default dispatcher, blocking the
     * calling thread until done.
     */
    @Throws(InterruptedException::class)
    fun toProgramsAsync(): List<Program> {
        // runBlocking ties up the calling thread until the mapping finishes, so calling this from
        // a thread that must stay responsive stalls it for the whole list.
        return runBlocking {
            withContext(Dispatchers.Default) {
                toPrograms()
            }
        }
    }

    /**
     * Transform to list of [Program] domain objects. Here so that it can be called from a Coroutine
     */
    private suspend fun toPrograms(): List<Program> {
        // Programs whose toProgram returns null are dropped, so the result can be shorter than
        // componentList and need not match total.
        return componentList.mapNotNull { it.toProgram()}
    }
}
