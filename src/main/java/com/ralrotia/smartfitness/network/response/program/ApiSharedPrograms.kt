package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.received.SharedProgram
import com.ralrotia.smartfitness.network.response.common.ApiComponentListResponse

/**
 * The API information returned from the server when requesting shared programs.
 */
class ApiSharedPrograms : ApiComponentListResponse<ApiSharedProgram>() {
    /**
     * Transform to list of [SharedProgram] domain objects, skipping those that fail to convert.
     */
    fun toSharedPrograms(): List<SharedProgram> = componentList.mapNotNull { it.toSharedProgram() }
}
