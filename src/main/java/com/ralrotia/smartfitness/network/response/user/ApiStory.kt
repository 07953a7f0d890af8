/*
 * Story response whose toStory fills a missing URL with an empty string and a missing millisecond
 * timestamp with the current time.
 */
package com.ralrotia.smartfitness.network.response.user

import com.ralrotia.smartfitness.model.user.Story
import com.ralrotia.smartfitness.network.response.common.ApiResponse
import java.util.Date

class ApiStory(
    val id: Int, val s3Urls: String? = null,
    val date: Long? = null
) :
    ApiResponse() {
    fun toStory(): Story {
        return Story(id, s3Urls ?: "", date?.let { Date(it) } ?: Date())
    }
}
