/*
 * Holds one food entry of a meal as Gson parses it and maps it to MealEntry, folding three boolean
 * flags into one entry type.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.google.gson.annotations.SerializedName

data class ApiMealEntry(
    @SerializedName("id") val id: Int,
    @SerializedName("notes") val notes: String?,
    @SerializedName("qty") val qty: Int,
    @SerializedName("grams") val grams: Int,
    @SerializedName("base") val base: Boolean,
    @SerializedName("alternative") val alternative: Boolean,
    @SerializedName("additional") val additional: Boolean,
    @SerializedName("nutritionFacts") val nutritionFacts: ApiNutritionFacts
) {
    /**
     * The flags are checked as base, then alternative, then additional, so the first true one
     * wins: alternative=true with additional=true gives ALTERNATIVE, and all false gives BASE.
     */
    private val type
        get() = when {
            base -> MealEntryType.BASE
            alternative -> MealEntryType.ALTERNATIVE
            additional -> MealEntryType.ADDITIONAL
            else -> MealEntryType.BASE
        }
    
    /**
     * A null notes value becomes an empty string.
     */
    fun toMealEntry() = MealEntry(
        id = id,
        notes = notes.orEmpty(),
        quantity = qty,
        grams = grams,
        type = type,
        nutritionFacts = nutritionFacts.toNutritionFacts()
    )
}
