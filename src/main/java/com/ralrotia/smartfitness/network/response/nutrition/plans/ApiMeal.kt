/*
 * Holds one meal as Gson parses it and maps it to the domain Meal, handing its type and each entry
 * to their own converters.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import com.google.gson.annotations.SerializedName

data class ApiMeal(
    @SerializedName("id") val id: Int,
    @SerializedName("order") val order: Int,
    @SerializedName("mealType") val mealType: ApiMealType,
    @SerializedName("base") val base: ApiMealEntry,
    @SerializedName("extraMeals") val extraMeals: List<ApiMealEntry>
) {
    /**
     * The order field is not copied into Meal; ApiPlan.toPlan sorts meals by it before calling
     * this.
     */
    fun toMeal(): Meal {
        return Meal(
            id = id,
            mealType = mealType.toMealType(),
            base = base.toMealEntry(),
            extraEntries = extraMeals.map { it.toMealEntry() }
        )
    }
}
