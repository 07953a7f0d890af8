/*
 * Packs and unpacks the navigation arguments for the facts search screen, a MealEntryType and an
 * int index, in a Bundle under the keys entryType and index. toBundle and fromBundle must use the
 * same keys, and fromBundle rejects a Bundle that lacks either key.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType

import java.io.Serializable

data class NutritionPlanSearchFactsFragmentArgs(val entryType: MealEntryType, val index: Int) :
    NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type check runs at run time; if MealEntryType is an enum without Parcelable, it
        // takes the Serializable branch, since Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(MealEntryType::class.java)) {
            result.putParcelable("entryType", this.entryType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MealEntryType::class.java)) {
            result.putSerializable("entryType", this.entryType as Serializable)
        } else {
            throw UnsupportedOperationException(MealEntryType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("index", this.index)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionPlanSearchFactsFragmentArgs {
            // The class loader is set before any read so that a Parcelable entryType can be
            // rebuilt from this app's classes.
            bundle.classLoader =
                NutritionPlanSearchFactsFragmentArgs::class.java.classLoader
            val __entryType: MealEntryType?
            if (bundle.containsKey("entryType")) {
                if (Parcelable::class.java.isAssignableFrom(MealEntryType::class.java) || Serializable::class.java.isAssignableFrom(
                        MealEntryType::class.java
                    )
                ) {
                    // A key that is present but holds null is rejected rather than passed to the
                    // non-null constructor parameter.
                    __entryType = bundle.get("entryType") as MealEntryType?
                    if (__entryType == null) {
                        throw IllegalArgumentException("Argument \"entryType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(MealEntryType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"entryType\" is missing and does not have an android:defaultValue")
            }
            val __index: Int
            if (bundle.containsKey("index")) {
                // Read only after containsKey, because getInt gives 0 for a missing key, which
                // would hide the missing argument.
                __index = bundle.getInt("index")
            } else {
                throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
            }
            return NutritionPlanSearchFactsFragmentArgs(__entryType, __index)
        }
    }
}
