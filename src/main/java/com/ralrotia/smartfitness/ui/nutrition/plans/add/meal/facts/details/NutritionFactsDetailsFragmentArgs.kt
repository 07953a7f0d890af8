/*
 * Converts the arguments of the nutrition facts details screen to and from a Bundle for the
 * Navigation library. toBundle writes the NutritionFacts under the key "facts" and the isCreating
 * flag under "isCreating". fromBundle reads the same keys back into a new instance. The two
 * methods must keep identical key names, or the round trip loses data.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import java.io.Serializable

data class NutritionFactsDetailsFragmentArgs(
    val facts: NutritionFacts,
    val isCreating: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the instance. Parcelable is tested
        // first, so a type that implements both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NutritionFacts::class.java)) {
            result.putParcelable("facts", this.facts as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NutritionFacts::class.java)) {
            result.putSerializable("facts", this.facts as Serializable)
        } else {
            throw UnsupportedOperationException(NutritionFacts::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isCreating", this.isCreating)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionFactsDetailsFragmentArgs {
            var facts: NutritionFacts?
            var isCreating: Boolean
            // Pointing the Bundle at the app's class loader lets it unmarshal app-defined
            // Parcelable or Serializable classes when "facts" is read.
            bundle.classLoader = NutritionFactsDetailsFragmentArgs::class.java.classLoader
            if (bundle.containsKey("facts")) {
                if (Parcelable::class.java.isAssignableFrom(NutritionFacts::class.java) || Serializable::class.java.isAssignableFrom(NutritionFacts::class.java)) {
                    // Bundle.get returns whichever form toBundle stored, so one cast covers both
                    // the Parcelable and the Serializable case.
                    facts = bundle.get("facts") as NutritionFacts?
                    if (facts == null) {
                        throw IllegalArgumentException("Argument \"facts\" is marked as non-null but was passed a null value.")
                    }
                    // A missing "isCreating" key falls back to false, the same default as the
                    // constructor parameter.
                    if (bundle.containsKey("isCreating")) {
                        isCreating = bundle.getBoolean("isCreating")
                    } else {
                        isCreating = false
                    }
                    return NutritionFactsDetailsFragmentArgs(
                        facts,
                        isCreating
                    )
                } else {
                    throw UnsupportedOperationException(NutritionFacts::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only "facts" is mandatory because it has no default value, while "isCreating"
                // can be omitted.
                throw IllegalArgumentException("Required argument \"facts\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
