/*
 * Carries the share screen's plan argument to and from a Bundle. toBundle stores the plan under
 * the key "plan" as a Parcelable or a Serializable. fromBundle reads it back and throws when the
 * key is absent, its value is null, or Plan is neither kind.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.share

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.io.Serializable

data class NutritionPlanShareFragmentArgs(
  val plan: Plan
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable check runs first, so a Plan that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
      result.putParcelable("plan", this.plan as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
      result.putSerializable("plan", this.plan as Serializable)
    } else {
      throw UnsupportedOperationException(Plan::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NutritionPlanShareFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the app's Plan class.
      bundle.setClassLoader(NutritionPlanShareFragmentArgs::class.java.getClassLoader())
      val __plan : Plan?
      if (bundle.containsKey("plan")) {
        if (Parcelable::class.java.isAssignableFrom(Plan::class.java) || Serializable::class.java.isAssignableFrom(Plan::class.java)) {
          __plan = bundle.get("plan") as Plan?
        } else {
          throw UnsupportedOperationException(Plan::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is still rejected, because the argument is
        // non-null.
        if (__plan == null) {
          throw IllegalArgumentException("Argument \"plan\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"plan\" is missing and does not have an android:defaultValue")
      }
      return NutritionPlanShareFragmentArgs(__plan)
    }
  }
}
