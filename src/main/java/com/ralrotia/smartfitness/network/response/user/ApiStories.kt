/*
 * Wraps story entries and maps them to Story models.
 */
package com.ralrotia.smartfitness.network.response.user

import com.ralrotia.smartfitness.model.user.Story

class ApiStories(var id: Int = 0, var s3Urls: List<ApiStory>? = null) {
    fun toStories(): List<Story> {
        // A null list gives an empty list.
        return s3Urls?.map { it.toStory() } ?: listOf()
    }
}
