/*
 * Holds a nutrition plan from the response and builds the domain Plan, converting its type and
 * meals and turning absent text into empty strings.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiPlan(
    @SerializedName("id") val id: Int,
    @SerializedName("buildingDate") val buildingDate: Long,
    @SerializedName("planName") val planName: String,
    @SerializedName("planType") val planType: ApiPlanType,
    @SerializedName("meals") val meals: List<ApiMeal>,
    @SerializedName("planNotes") val planNotes: String?,
    @SerializedName("totalCalories") val totalCalories: Int,
    @SerializedName("image_url") val imageUrl: String?
) {
    /**
     * Date(Long) reads buildingDate as epoch milliseconds. Meals are sorted by order before
     * mapping, so orders 3, 1, 2 become 1, 2, 3.
     */
    fun toPlan(): Plan = Plan(
        id = id,
        date = Date(buildingDate),
        name = planName,
        type = planType.toPlanType(),
        meals = meals.sortedBy { it.order }.map { it.toMeal() },
        notes = planNotes.orEmpty(),
        totalCalories = totalCalories,
        imageUrl = imageUrl.orEmpty()
    )
}
