/*
 * Gson fills this class from a body fat classification response by its serialized names, and
 * toBodyFatClassification copies all three fields unchanged into the BodyFatClassification model.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.BodyFatClassification
import com.google.gson.annotations.SerializedName

data class ApiBodyFatClassification(
    @SerializedName("classification")
    val classification: String,
    @SerializedName("fatPercentage")
    val fatPercentage: String,
    @SerializedName("active")
    val active: Boolean
) {
    fun toBodyFatClassification() =
        BodyFatClassification(
            classification,
            fatPercentage,
            active
        )
}
