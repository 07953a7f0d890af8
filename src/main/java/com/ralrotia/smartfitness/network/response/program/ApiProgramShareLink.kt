package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.network.response.common.ApiResponse

/**
 * The API information returned from the server when requesting a share link for a program.
 */
class ApiProgramShareLink(
    val shortLink: String = ""
) : ApiResponse()
