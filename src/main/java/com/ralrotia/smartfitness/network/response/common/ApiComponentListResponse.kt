package com.ralrotia.smartfitness.network.response.common

/**
 * Response from API
 *
 * @param componentList List of entries as our dto type
 * @param total Total from the response
 */
open class ApiComponentListResponse<T>(
        protected val componentList: List<T> = listOf(),
        protected val total: Int = 0
) : ApiResponse()
