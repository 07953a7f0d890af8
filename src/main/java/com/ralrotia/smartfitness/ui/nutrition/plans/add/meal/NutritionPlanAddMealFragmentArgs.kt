/*
 * Carries an optional Meal and an edit index between navigation destinations as a Bundle. toBundle
 * writes the keys "meal" and "editIndex", and fromBundle reads them back, falling back to null and
 * -1 when a key is absent.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Meal
import java.io.Serializable

data class NutritionPlanAddMealFragmentArgs(
    val meal: Meal? = null,
    val editIndex: Int = -1
) : NavArgs {

    fun toBundle(): Bundle = Bundle().also {
        // Chooses the put method by whether Meal implements Parcelable or Serializable at runtime;
        // if it implements neither, no "meal" key is written.
        if (Parcelable::class.java.isAssignableFrom(Meal::class.java)) {
            it.putParcelable("meal", this.meal as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Meal::class.java)) {
            it.putSerializable("meal", this.meal as Serializable?)
        }

        it.putInt("editIndex", this.editIndex)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionPlanAddMealFragmentArgs {
            // Uses this class's loader so a parcelled Meal can be rebuilt from the bundle.
            bundle.classLoader = NutritionPlanAddMealFragmentArgs::class.java.classLoader
            val meal = if (bundle.containsKey("meal")) {
                if (Parcelable::class.java.isAssignableFrom(Meal::class.java) ||
                    Serializable::class.java.isAssignableFrom(Meal::class.java)
                ) {
                    bundle.get("meal") as Meal?
                } else {
                    // Reached only when the "meal" key exists but Meal is neither Parcelable nor
                    // Serializable.
                    throw UnsupportedOperationException(
                        Meal::class.java.name +
                                " must implement Parcelable or Serializable or must"
                                + " be an Enum."
                    )
                }
            } else {
                null
            }

            // A bundle holding only editIndex 3 yields meal null and editIndex 3.
            return NutritionPlanAddMealFragmentArgs(
                meal,
                if (bundle.containsKey("editIndex")) bundle.getInt("editIndex") else -1
            )
        }
    }
}
