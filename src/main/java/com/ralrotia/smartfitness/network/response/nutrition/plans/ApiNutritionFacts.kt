/*
 * Holds one food item's nutrition facts as parsed by Gson from a network response and copies them
 * into the app's NutritionFacts model. Gson fills each property from the JSON key named in its
 * SerializedName annotation. Calling toNutritionFacts afterwards passes every value across
 * unchanged. No state is shared, and the data class has no call order.
 */
package com.ralrotia.smartfitness.network.response.nutrition.plans

import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.google.gson.annotations.SerializedName

/**
 * Most property names repeat their JSON key, so renaming a property leaves the wire format alone;
 * only imageUrl differs from its key, image_url. Every nutrient is nullable, so a missing or null
 * key becomes null rather than zero. Gson fills fields by reflection, so a missing id, barcode or
 * description leaves 0 or null despite the non-null Kotlin types. Int properties need whole
 * numbers: a calories value of 52.0 reads as 52, but 52.5 makes parsing throw. Float properties
 * accept both.
 */
data class ApiNutritionFacts(
    @SerializedName("id")
    val id: Int,

    @SerializedName("barcode")
    val barcode: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("calories")
    val calories: Int?,

    @SerializedName("fat_total_g")
    val fat_total_g: Float?,

    @SerializedName("carbs_g")
    val carbs_g: Float?,

    @SerializedName("sugar_total_g")
    val sugar_total_g: Float?,

    @SerializedName("fiber_td_g")
    val fiber_td_g: Float?,

    @SerializedName("protein_g")
    val protein_g: Float?,

    @SerializedName("water_g")
    val water_g: Float?,

    @SerializedName("calcium_mg")
    val calcium_mg: Int?,

    @SerializedName("iron_mg")
    val iron_mg: Float?,

    @SerializedName("magnesium_mg")
    val magnesium_mg: Int?,

    @SerializedName("phosphorus_mg")
    val phosphorus_mg: Int?,

    @SerializedName("potassium_mg")
    val potassium_mg: Int?,

    @SerializedName("sodium_mg")
    val sodium_mg: Int?,

    @SerializedName("zinc_mg")
    val zinc_mg: Float?,

    @SerializedName("copper_mg")
    val copper_mg: Float?,

    @SerializedName("manganese_mg")
    val manganese_mg: Float?,

    @SerializedName("selenium_ug")
    val selenium_ug: Float?,

    @SerializedName("vitamin_c_mg")
    val vitamin_c_mg: Float?,

    @SerializedName("thiamin_mg")
    val thiamin_mg: Float?,

    @SerializedName("riboflavian_mg")
    val riboflavian_mg: Float?,

    @SerializedName("niacin_mg")
    val niacin_mg: Float?,

    @SerializedName("pantothenic_acid_mg")
    val pantothenic_acid_mg: Float?,

    @SerializedName("vitamin_b6_mg")
    val vitamin_b6_mg: Float?,

    @SerializedName("folate_ug")
    val folate_ug: Int?,

    @SerializedName("choline_total_mg")
    val choline_total_mg: Float?,

    @SerializedName("vitamin_b12_ug")
    val vitamin_b12_ug: Float?,

    @SerializedName("vitamin_a_IU")
    val vitamin_a_IU: Int?,

    @SerializedName("vitamin_a_RAE")
    val vitamin_a_RAE: Int?,

    @SerializedName("beta_carotene_ug")
    val beta_carotene_ug: Int?,

    @SerializedName("vitamin_e_mg")
    val vitamin_e_mg: Float?,

    @SerializedName("vitamin_d_ug")
    val vitamin_d_ug: Float?,

    @SerializedName("vitamin_k_ug")
    val vitamin_k_ug: Float?,

    @SerializedName("fat_satured_g")
    val fat_satured_g: Float?,

    @SerializedName("fat_mono_satured_g")
    val fat_mono_satured_g: Float?,

    @SerializedName("fat_poly_satured_g")
    val fat_poly_satured_g: Float?,

    @SerializedName("cholosterol_mg")
    val cholosterol_mg: Int?,

    @SerializedName("image_url")
    val imageUrl: String?,
) {
    // Builds the model by passing each property as a named argument, so the argument order need
    // not match the NutritionFacts constructor. Nulls and units are passed through as they are,
    // with no defaults, rounding or conversion. A property added to this class reaches the model
    // only if it is also passed here.
    fun toNutritionFacts() : NutritionFacts {
        return NutritionFacts(
                id= id,
                barcode = barcode,
                description = description,
                calories = calories,
                fat_total_g = fat_total_g,
                carbs_g = carbs_g,
                sugar_total_g = sugar_total_g,
                fiber_td_g = fiber_td_g,
                protein_g = protein_g,
                water_g = water_g,
                calcium_mg = calcium_mg,
                iron_mg = iron_mg,
                magnesium_mg = magnesium_mg,
                phosphorus_mg = phosphorus_mg,
                potassium_mg = potassium_mg,
                sodium_mg = sodium_mg,
                zinc_mg = zinc_mg,
                copper_mg = copper_mg,
                manganese_mg = manganese_mg,
                selenium_ug = selenium_ug,
                vitamin_c_mg = vitamin_c_mg,
                thiamin_mg = thiamin_mg,
                riboflavian_mg = riboflavian_mg,
                niacin_mg = niacin_mg,
                pantothenic_acid_mg = pantothenic_acid_mg,
                vitamin_b6_mg = vitamin_b6_mg,
                folate_ug = folate_ug,
                choline_total_mg = choline_total_mg,
                vitamin_b12_ug = vitamin_b12_ug,
                vitamin_a_IU = vitamin_a_IU,
                vitamin_a_RAE = vitamin_a_RAE,
                beta_carotene_ug = beta_carotene_ug,
                vitamin_e_mg = vitamin_e_mg,
                vitamin_d_ug = vitamin_d_ug,
                vitamin_k_ug = vitamin_k_ug ,
                fat_satured_g = fat_satured_g,
                fat_mono_satured_g = fat_mono_satured_g,
                fat_poly_satured_g = fat_poly_satured_g,
                cholosterol_mg = cholosterol_mg,
                imageUrl = imageUrl,
                )
    }
}
