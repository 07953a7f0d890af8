/*
 * Describes one meal slot inside a saved plan: its order, meal type, base meal id and extra meal
 * ids.
 */
package com.ralrotia.smartfitness.network.request.nutrition.plan

import com.google.gson.annotations.SerializedName

data class ApiSavePlanMeal(
    @SerializedName("order") val order: Int,
    @SerializedName("mealTypeId") val mealTypeId: Int,
    @SerializedName("baseId") val baseId: Int,
    @SerializedName("extraMealIds") val extraMealIds: List<Int>
)
