/*
 * Holds the whole body sent to save a nutrition plan. It nests one ApiSavePlanMeal per meal,
 * alongside the name, type, notes and calorie total.
 */
package com.ralrotia.smartfitness.network.request.nutrition.plan

import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiPlanType
import com.google.gson.annotations.SerializedName

data class ApiSavePlanRequest(
    @SerializedName("planName") val planName: String,
    @SerializedName("planType") val planType: ApiPlanType,
    @SerializedName("meals") val meals: List<ApiSavePlanMeal>,
    @SerializedName("planNotes") val planNotes: String,
    @SerializedName("totalCalories") val totalCalories: Int
)
