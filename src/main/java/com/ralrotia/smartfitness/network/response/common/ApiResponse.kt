package com.ralrotia.smartfitness.network.response.common

/**
 * Response from API
 *
 * @param code Error code
 * @param error Error string
 */
open class ApiResponse(val code: Int? = null, val error: String? = null)
