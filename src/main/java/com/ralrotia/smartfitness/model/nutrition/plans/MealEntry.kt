/*
 * Holds one food item of a meal plan, with its portion size and optional nutrition facts, and
 * flattens it to and from an Android Parcel. The parcel order is id, notes, quantity, grams, entry
 * type, then a presence flag, with nutrition facts following only when the flag is 1.
 * writeToParcel and the CREATOR must keep that order.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable
import kotlin.random.Random

data class MealEntry(
        // Negative ids mark entries that have not been saved yet (see isNew)
        val id: Int = Random.nextInt(Integer.MIN_VALUE, 0),
        var notes: String = "",
        var quantity: Int = 1,
        var grams: Int = DEFAULT_GRAMS,
        val type: MealEntryType,
        var nutritionFacts: NutritionFacts? = null) : Parcelable {

    companion object {
        const val DEFAULT_GRAMS = 100

        @JvmField
        val CREATOR: Parcelable.Creator<MealEntry> = object : Parcelable.Creator<MealEntry> {
            override fun createFromParcel(parcel: Parcel): MealEntry {
                return MealEntry(parcel.readInt(), // id
                        parcel.readString(), // notes
                        parcel.readInt(), // quantity
                        parcel.readInt(), // grams
                        MealEntryType.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else NutritionFacts.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(i: Int): Array<MealEntry?> {
                return arrayOfNulls(i)
            }
        }
    }

    /**
     * True only for ids from the default generator, which draws from Int.MIN_VALUE up to -1, so
     * zero and positive ids count as saved.
     */
    fun isNew() = id < 0

    val totalCalories: Int
        get() {
            // With calories 250, grams 150 and quantity 2 this gives 250 * 300 / 100 = 750;
            // integer division drops any remainder, and missing facts or calories give 0.
            return nutritionFacts?.let {
                // calories are given per 100 g; multiplied before dividing so exact values stay exact
                (it.calories?.times(grams * quantity)?.div(100)) ?: 0
            } ?: 0
        }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(parcel) {
            writeInt(id)
            writeString(notes)
            writeInt(quantity)
            writeInt(grams)
            type.writeToParcel(this, i)
            // The 0/1 flag tells createFromParcel whether nutrition facts follow, since a null
            // object cannot be written in their place.
            if (nutritionFacts == null) {
                writeInt(0)
            } else {
                writeInt(1)
                nutritionFacts!!.writeToParcel(this, i)
            }
        }
    }
}
