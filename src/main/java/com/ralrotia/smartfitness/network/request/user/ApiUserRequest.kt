/*
 * Turns the user's profile values into an ApiUser payload for updating the profile. A companion
 * helper builds a separate payload that holds only an email address.
 */
package com.ralrotia.smartfitness.network.request.user

import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.network.response.user.ApiUser
import java.util.Date

class ApiUserRequest(
    val id: Int = 0,
    val birthDay: Date,
    val weight: Double,
    val height: Double,
    val gender: User.Gender,
    val fitnessLevel: User.FitnessLevel
) {

    fun buildUpdate(): ApiUser {
        return ApiUser().also { apiUser ->
            apiUser.gender = gender.apiKey
            // The gender and fitness level enums are sent by their apiKey values, not by their
            // Kotlin names.
            apiUser.level = fitnessLevel.apiKey
            apiUser.height = height
            apiUser.weight = weight
            // Date.time gives milliseconds since the epoch, so the birth date is sent as a number.
            apiUser.birthDay = birthDay.time
        }
    }

    companion object {
        /**
         * Only the email field is set here. Every other ApiUser field keeps its default value.
         */
        fun buildRecoveryEmail(email: String): ApiUser = ApiUser().also {
            it.email = email
        }
    }
}
