/*
 * Builds the JSON body for saving one meal entry, with the wire names fixed by Gson's
 * SerializedName annotations. The companion's fromMealEntry is the way to build one from a
 * MealEntry. It turns the entry's type into three flags, of which at most one is true.
 */
package com.ralrotia.smartfitness.network.request.nutrition.plan

import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.google.gson.annotations.SerializedName

data class ApiSaveMealRequest(
    @SerializedName("mealtype_id") val mealTypeId: Int,
    @SerializedName("nutrition_id") val nutritionId: Int,
    @SerializedName("base") val base: Boolean,
    @SerializedName("alternative") val alternative: Boolean,
    @SerializedName("additional") val additional: Boolean,
    @SerializedName("grams") val grams: Int,
    @SerializedName("qty") val qty: Int
) {
    companion object {
        /**
         * Converts a MealEntry into its API request counterpart.
         */
        fun fromMealEntry(entry: MealEntry): ApiSaveMealRequest {
            // If nutritionFacts is missing, nutritionId becomes 0 rather than failing. Grams and
            // quantity are copied unchanged. For example, an ALTERNATIVE entry sends base=false,
            // alternative=true and additional=false.
            return ApiSaveMealRequest(
                mealTypeId = 1, // Always sent as 1
                nutritionId = entry.nutritionFacts?.id ?: 0,
                base = entry.type == MealEntryType.BASE,
                alternative = entry.type == MealEntryType.ALTERNATIVE,
                additional = entry.type == MealEntryType.ADDITIONAL,
                grams = entry.grams,
                qty = entry.quantity
            )
        }
    }
}
