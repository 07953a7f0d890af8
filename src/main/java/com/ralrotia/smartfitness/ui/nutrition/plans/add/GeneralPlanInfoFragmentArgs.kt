/*
 * Moves the required Plan argument of the plan-info screen between a Bundle and a typed object.
 * Unlike AddGeneralPlanFragmentArgs, fromBundle rejects a plan that is missing or null, and
 * toBundle throws when Plan can be neither parcelled nor serialized.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.io.Serializable

data class GeneralPlanInfoFragmentArgs(
    val plan: Plan
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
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
        fun fromBundle(bundle: Bundle): GeneralPlanInfoFragmentArgs {
            // The loader must be set before the get call so that a parcelled Plan can be rebuilt.
            bundle.classLoader = GeneralPlanInfoFragmentArgs::class.java.classLoader
            val __plan : Plan?
            if (bundle.containsKey("plan")) {
                if (Parcelable::class.java.isAssignableFrom(Plan::class.java) ||
                    Serializable::class.java.isAssignableFrom(Plan::class.java)) {
                    __plan = bundle.get("plan") as Plan?
                } else {
                    throw UnsupportedOperationException(Plan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null, such as a null Parcelable written by
                // another sender would leave, fails here rather than producing an args object with
                // a null plan.
                if (__plan == null) {
                    throw IllegalArgumentException("Argument \"plan\" is marked as non-null but was passed a null value.")
                }
            } else {
                // With no key and no default, there is no value to fall back on.
                throw IllegalArgumentException("Required argument \"plan\" is missing and does not have an android:defaultValue")
            }
            return GeneralPlanInfoFragmentArgs(__plan)
        }
    }
}
