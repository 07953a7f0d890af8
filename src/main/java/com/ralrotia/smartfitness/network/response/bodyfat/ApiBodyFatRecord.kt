/*
 * Holds one body-fat calculation as Gson parses it and converts it into the domain BodyFatRecord.
 * The conversion wraps the time in a Date and maps the method and each classification to their
 * domain types. It also groups height, gender, age and weight into a UserPersonalInfo.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.BodyFatRecord
import com.ralrotia.smartfitness.model.bodyfat.UserPersonalInfo
import com.ralrotia.smartfitness.model.user.User
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiBodyFatRecord(
    @SerializedName("id")
    val id: Int,
    @SerializedName("calculationTime")
    val calculationTime: Long,
    @SerializedName("method")
    val method: ApiBodyFatMethod,
    @SerializedName("bodyFatPercentage")
    val bodyFatPercentage: Float,
    @SerializedName("bodyFatWeight")
    val bodyFatWeight: Float,
    @SerializedName("leanBodyMassWeight")
    val leanBodyMassWeight: Float,
    @SerializedName("height")
    val height: Int,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("age")
    val age: Int,
    @SerializedName("weight")
    val weight: Float,
    @SerializedName("classifications")
    val classifications: List<ApiBodyFatClassification>,
    @SerializedName("notes")
    val notes: String?
) {
    fun toBodyFatRecord(): BodyFatRecord {
        // Date reads calculationTime as milliseconds since the epoch. A null notes value becomes
        // an empty string, and the method conversion throws when its name has no domain match.
        return BodyFatRecord(
            id,
            Date(calculationTime),
            method.toBodyFatMethod(),
            bodyFatPercentage,
            bodyFatWeight, leanBodyMassWeight,
            UserPersonalInfo(height, User.Gender.fromApi(gender), age, weight),
            classifications.map { it.toBodyFatClassification() },
            notes ?: ""
        )
    }
}
