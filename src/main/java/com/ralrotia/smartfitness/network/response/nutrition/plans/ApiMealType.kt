/*
 * Carries a meal type's id and description from JSON and copies both into the domain MealType.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.MealType
import com.google.gson.annotations.SerializedName

data class ApiMealType(
    @SerializedName("id") val id: Int,
    @SerializedName("description") val description: String
) {
    fun toMealType(): MealType = MealType(id, description)
}
