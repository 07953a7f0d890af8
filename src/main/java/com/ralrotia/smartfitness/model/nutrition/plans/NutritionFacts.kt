/*
 * Carries the nutrient values of one food and passes them between Android components as a Parcel.
 * writeToParcel writes the id as an int, the barcode and description as strings, then every
 * nutrient through writeValue, and the image URL last. The private parcel constructor, reached
 * only through CREATOR, reads the same sequence back. As a data class, its generated equality,
 * hashing and copy cover all forty values, so two parcelled copies of one food compare equal.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable

/**
 * Nutrition facts of one food per 100 g, the domain twin of ApiNutritionFacts with the same field
 * names. A nutrient the food lacks is null. Parcelled by hand so CREATOR is visible to MealEntry;
 * the order of writeToParcel and the parcel constructor must match.
 */
data class NutritionFacts(
        val id: Int,
        val barcode: String,
        val description: String,
        val calories: Int? = null,
        val fat_total_g: Float? = null,
        val carbs_g: Float? = null,
        val sugar_total_g: Float? = null,
        val fiber_td_g: Float? = null,
        val protein_g: Float? = null,
        val water_g: Float? = null,
        val calcium_mg: Int? = null,
        val iron_mg: Float? = null,
        val magnesium_mg: Int? = null,
        val phosphorus_mg: Int? = null,
        val potassium_mg: Int? = null,
        val sodium_mg: Int? = null,
        val zinc_mg: Float? = null,
        val copper_mg: Float? = null,
        val manganese_mg: Float? = null,
        val selenium_ug: Float? = null,
        val vitamin_c_mg: Float? = null,
        val thiamin_mg: Float? = null,
        val riboflavian_mg: Float? = null,
        val niacin_mg: Float? = null,
        val pantothenic_acid_mg: Float? = null,
        val vitamin_b6_mg: Float? = null,
        val folate_ug: Int? = null,
        val choline_total_mg: Float? = null,
        val vitamin_b12_ug: Float? = null,
        val vitamin_a_IU: Int? = null,
        val vitamin_a_RAE: Int? = null,
        val beta_carotene_ug: Int? = null,
        val vitamin_e_mg: Float? = null,
        val vitamin_d_ug: Float? = null,
        val vitamin_k_ug: Float? = null,
        val fat_satured_g: Float? = null,
        val fat_mono_satured_g: Float? = null,
        val fat_poly_satured_g: Float? = null,
        val cholosterol_mg: Int? = null,
        val imageUrl: String? = null
) : Parcelable {

    // Reads by position: each call takes the next value, so one missing or extra read shifts every
    // later field onto the wrong nutrient. Each cast must match the type its field had when
    // written, because readValue returns the boxed type it finds; a Float read with as Int? throws
    // ClassCastException.
    private constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            barcode = parcel.readString()!!,
            description = parcel.readString()!!,
            calories = parcel.readValue(Int::class.java.classLoader) as Int?,
            fat_total_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            carbs_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            sugar_total_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            fiber_td_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            protein_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            water_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            calcium_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            iron_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            magnesium_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            phosphorus_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            potassium_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            sodium_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            zinc_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            copper_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            manganese_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            selenium_ug = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_c_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            thiamin_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            riboflavian_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            niacin_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            pantothenic_acid_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_b6_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            folate_ug = parcel.readValue(Int::class.java.classLoader) as Int?,
            choline_total_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_b12_ug = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_a_IU = parcel.readValue(Int::class.java.classLoader) as Int?,
            vitamin_a_RAE = parcel.readValue(Int::class.java.classLoader) as Int?,
            beta_carotene_ug = parcel.readValue(Int::class.java.classLoader) as Int?,
            vitamin_e_mg = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_d_ug = parcel.readValue(Float::class.java.classLoader) as Float?,
            vitamin_k_ug = parcel.readValue(Float::class.java.classLoader) as Float?,
            fat_satured_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            fat_mono_satured_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            fat_poly_satured_g = parcel.readValue(Float::class.java.classLoader) as Float?,
            cholosterol_mg = parcel.readValue(Int::class.java.classLoader) as Int?,
            imageUrl = parcel.readString()
    )

    // No file descriptors are written, so the content flags are 0.
    override fun describeContents() = 0

    // For example, a food with only calories 52 and protein_g 0.3 writes its id, barcode and
    // description, then 36 tagged values in which calories (the first) and protein_g (the sixth)
    // hold numbers and the other 34 hold null, then the URL.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is a plain int with no null marker, matching readInt on the reading side.
        parcel.writeInt(id)
        parcel.writeString(barcode)
        parcel.writeString(description)
        // writeValue puts a type tag before each value, so null comes back as null and 52 comes
        // back as an Int.
        parcel.writeValue(calories)
        parcel.writeValue(fat_total_g)
        parcel.writeValue(carbs_g)
        parcel.writeValue(sugar_total_g)
        parcel.writeValue(fiber_td_g)
        parcel.writeValue(protein_g)
        parcel.writeValue(water_g)
        // The minerals alternate between Int and Float fields. The tag written here follows each
        // field's declared type, and the constructor's cast for the same slot must name that type
        // too.
        parcel.writeValue(calcium_mg)
        parcel.writeValue(iron_mg)
        parcel.writeValue(magnesium_mg)
        parcel.writeValue(phosphorus_mg)
        parcel.writeValue(potassium_mg)
        parcel.writeValue(sodium_mg)
        parcel.writeValue(zinc_mg)
        parcel.writeValue(copper_mg)
        parcel.writeValue(manganese_mg)
        parcel.writeValue(selenium_ug)
        parcel.writeValue(vitamin_c_mg)
        parcel.writeValue(thiamin_mg)
        parcel.writeValue(riboflavian_mg)
        parcel.writeValue(niacin_mg)
        parcel.writeValue(pantothenic_acid_mg)
        parcel.writeValue(vitamin_b6_mg)
        // folate_ug is an Int between Float neighbours, so its cast in the constructor must stay
        // as Int?.
        parcel.writeValue(folate_ug)
        parcel.writeValue(choline_total_mg)
        parcel.writeValue(vitamin_b12_ug)
        // Both vitamin A fields are Int, and so are beta_carotene_ug and cholosterol_mg.
        parcel.writeValue(vitamin_a_IU)
        parcel.writeValue(vitamin_a_RAE)
        parcel.writeValue(beta_carotene_ug)
        parcel.writeValue(vitamin_e_mg)
        parcel.writeValue(vitamin_d_ug)
        parcel.writeValue(vitamin_k_ug)
        parcel.writeValue(fat_satured_g)
        parcel.writeValue(fat_mono_satured_g)
        parcel.writeValue(fat_poly_satured_g)
        parcel.writeValue(cholosterol_mg)
        // writeString also records null, so a food without an image reads back with imageUrl null.
        parcel.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NutritionFacts> = object : Parcelable.Creator<NutritionFacts> {
            // Goes through the private parcel constructor, which no code outside this class can
            // call.
            override fun createFromParcel(parcel: Parcel): NutritionFacts = NutritionFacts(parcel)

            override fun newArray(size: Int): Array<NutritionFacts?> = arrayOfNulls(size)
        }
    }
}
