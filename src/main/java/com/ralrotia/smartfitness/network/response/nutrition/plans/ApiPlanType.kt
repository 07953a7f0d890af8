/*
 * Mirrors PlanType for JSON and converts both ways by constant name.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.PlanType
import com.google.gson.annotations.SerializedName

enum class ApiPlanType {
    @SerializedName("GENERAL") GENERAL,
    @SerializedName("BY_DAYS") BY_DAYS;

    /**
     * valueOf throws IllegalArgumentException if the target enum has no constant with the same
     * name.
     */
    fun toPlanType(): PlanType = PlanType.valueOf(name)

    companion object {
        fun fromPlanType(type: PlanType): ApiPlanType =
            valueOf(type.name)
    }
}
