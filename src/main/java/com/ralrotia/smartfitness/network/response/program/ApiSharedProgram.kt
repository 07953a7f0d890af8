package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.received.SharedProgram

import java.util.Date

/**
 * The API information returned from the server for a shared program. This is only
 * used by the client to then transform it into the domain object
 * [SharedProgram], which holds the [Program].
 */
class ApiSharedProgram(
    private val id: Int,
    private val username: String,
    private val imageUrl: String? = null,
    private val date: Long,
    private val program: ApiProgram
) {
    fun toSharedProgram(): SharedProgram? {
        // A program that fails to convert makes the whole shared entry null, which
        // ApiSharedPrograms then skips.
        val programObject = program.toProgram() ?: return null

        // The sharer image comes from the converted program, not from imageUrl; date is passed to
        // Date as epoch milliseconds.
        return SharedProgram(
            id = id,
            program = programObject,
            senderName = username,
            imageUrl = programObject.imageUrl,
            date = Date(date)
        )

    }
}
