/*
 * Holds the height, gender, age and weight that Gson reads from a response. It converts them to
 * the domain UserPersonalInfo, passing the gender string through User.Gender.fromApi.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.UserPersonalInfo
import com.ralrotia.smartfitness.model.user.User
import com.google.gson.annotations.SerializedName

data class ApiBodyFatUserInfo(
    @SerializedName("height")
    val height: Int,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("age")
    val age: Int,
    @SerializedName("weight")
    val weight: Float
) {
    fun toBodyFatUserInfo(): UserPersonalInfo = UserPersonalInfo(height, User.Gender.fromApi(gender), age, weight)
}
