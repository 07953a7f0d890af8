package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.received.SharedPlan
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiSharedPlan(
    @SerializedName("id") val id: Int,
    @SerializedName("plan") val plan: ApiPlan,
    @SerializedName("sharedDate") val sharedDate: Long,
    @SerializedName("username") val username: String
) {
    /**
     * planImage takes the raw, possibly null imageUrl, while plan.imageUrl inside the mapped Plan
     * is already turned into an empty string.
     */
    fun toSharedPlan(): SharedPlan = SharedPlan(
        id = id,
        sharedBy = username,
        plan = plan.toPlan(),
        sharedDate = Date(sharedDate),
        planImage = plan.imageUrl
    )
}
