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
     * The shared plan's imageUrl takes the raw, possibly null imageUrl, while plan.imageUrl inside
     * the mapped Plan is already turned into an empty string.
     */
    fun toSharedPlan(): SharedPlan = SharedPlan(
        id = id,
        senderName = username,
        plan = plan.toPlan(),
        date = Date(sharedDate),
        imageUrl = plan.imageUrl
    )
}
