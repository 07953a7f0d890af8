/*
 * Builds the JSON body used to save one food's nutrition facts, with Gson writing each property
 * under the key given in its SerializedName annotation. The companion's factory is the single path
 * from the NutritionFacts model into this request: it copies every field by name, with no
 * conversion or checks. Values keep the units named in each key (g, mg, ug, IU, RAE), so callers
 * must supply them in those units.
 */
package com.ralrotia.smartfitness.network.request.nutrition.plan

import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.google.gson.annotations.SerializedName

/**
 * Only barcode and description are non-null, so every request carries both, while each nutrient
 * may be null when the source lacks it. Some mg fields are Int and others Float, so Int fields
 * such as calcium_mg cannot hold fractions like 12.5. The JSON keys come from the annotations, so
 * renaming a Kotlin property does not change the wire format, but editing an annotation string
 * does.
 */
data class ApiSaveNutritionFactsRequest(
    @SerializedName("barcode") val barcode: String,
    @SerializedName("description") val description: String,
    @SerializedName("calories") val calories: Int?,
    @SerializedName("fat_total_g") val fat_total_g: Float?,
    @SerializedName("carbs_g") val carbs_g: Float?,
    @SerializedName("sugar_total_g") val sugar_total_g: Float?,
    @SerializedName("fiber_td_g") val fiber_td_g: Float?,
    @SerializedName("protein_g") val protein_g: Float?,
    @SerializedName("water_g") val water_g: Float?,
    @SerializedName("calcium_mg") val calcium_mg: Int?,
    @SerializedName("iron_mg") val iron_mg: Float?,
    @SerializedName("magnesium_mg") val magnesium_mg: Int?,
    @SerializedName("phosphorus_mg") val phosphorus_mg: Int?,
    @SerializedName("potassium_mg") val potassium_mg: Int?,
    @SerializedName("sodium_mg") val sodium_mg: Int?,
    @SerializedName("zinc_mg") val zinc_mg: Float?,
    @SerializedName("copper_mg") val copper_mg: Float?,
    @SerializedName("manganese_mg") val manganese_mg: Float?,
    @SerializedName("selenium_ug") val selenium_ug: Float?,
    @SerializedName("vitamin_c_mg") val vitamin_c_mg: Float?,
    @SerializedName("thiamin_mg") val thiamin_mg: Float?,
    @SerializedName("riboflavian_mg") val riboflavian_mg: Float?,
    @SerializedName("niacin_mg") val niacin_mg: Float?,
    @SerializedName("pantothenic_acid_mg") val pantothenic_acid_mg: Float?,
    @SerializedName("vitamin_b6_mg") val vitamin_b6_mg: Float?,
    @SerializedName("folate_ug") val folate_ug: Int?,
    @SerializedName("choline_total_mg") val choline_total_mg: Float?,
    @SerializedName("vitamin_b12_ug") val vitamin_b12_ug: Float?,
    @SerializedName("vitamin_a_IU") val vitamin_a_IU: Int?,
    @SerializedName("vitamin_a_RAE") val vitamin_a_RAE: Int?,
    @SerializedName("beta_carotene_ug") val beta_carotene_ug: Int?,
    @SerializedName("vitamin_e_mg") val vitamin_e_mg: Float?,
    @SerializedName("vitamin_d_ug") val vitamin_d_ug: Float?,
    @SerializedName("vitamin_k_ug") val vitamin_k_ug: Float?,
    @SerializedName("fat_satured_g") val fat_satured_g: Float?,
    @SerializedName("fat_mono_satured_g") val fat_mono_satured_g: Float?,
    @SerializedName("fat_poly_satured_g") val fat_poly_satured_g: Float?,
    @SerializedName("cholosterol_mg") val cholosterol_mg: Int?
) {
    // Holds the factory so callers can build a request from the model without an instance of this
    // class.
    companion object {
        /**
         * Maps a NutritionFacts to a request one field at a time, copying values as they are, so a
         * calories of 250 in the model is sent as "calories": 250. Adding a field here means
         * adding it to both this class and the call below.
         */
        fun fromNutritionFacts(facts: NutritionFacts): ApiSaveNutritionFactsRequest {
            // Named arguments tie each value to its parameter, so reordering the constructor's
            // parameters cannot swap two fields of the same type, such as two Float nutrients.
            return ApiSaveNutritionFactsRequest(
                barcode = facts.barcode,
                description = facts.description,
                calories = facts.calories,
                fat_total_g = facts.fat_total_g,
                carbs_g = facts.carbs_g,
                sugar_total_g = facts.sugar_total_g,
                fiber_td_g = facts.fiber_td_g,
                protein_g = facts.protein_g,
                water_g = facts.water_g,
                calcium_mg = facts.calcium_mg,
                iron_mg = facts.iron_mg,
                magnesium_mg = facts.magnesium_mg,
                phosphorus_mg = facts.phosphorus_mg,
                potassium_mg = facts.potassium_mg,
                sodium_mg = facts.sodium_mg,
                zinc_mg = facts.zinc_mg,
                copper_mg = facts.copper_mg,
                manganese_mg = facts.manganese_mg,
                selenium_ug = facts.selenium_ug,
                vitamin_c_mg = facts.vitamin_c_mg,
                thiamin_mg = facts.thiamin_mg,
                riboflavian_mg = facts.riboflavian_mg,
                niacin_mg = facts.niacin_mg,
                pantothenic_acid_mg = facts.pantothenic_acid_mg,
                vitamin_b6_mg = facts.vitamin_b6_mg,
                folate_ug = facts.folate_ug,
                choline_total_mg = facts.choline_total_mg,
                vitamin_b12_ug = facts.vitamin_b12_ug,
                vitamin_a_IU = facts.vitamin_a_IU,
                vitamin_a_RAE = facts.vitamin_a_RAE,
                beta_carotene_ug = facts.beta_carotene_ug,
                vitamin_e_mg = facts.vitamin_e_mg,
                vitamin_d_ug = facts.vitamin_d_ug,
                vitamin_k_ug = facts.vitamin_k_ug,
                fat_satured_g = facts.fat_satured_g,
                fat_mono_satured_g = facts.fat_mono_satured_g,
                fat_poly_satured_g = facts.fat_poly_satured_g,
                cholosterol_mg = facts.cholosterol_mg
            )
        }
    }
}
