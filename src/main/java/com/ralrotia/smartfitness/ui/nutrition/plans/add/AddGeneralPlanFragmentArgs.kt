/*
 * Carries the optional Plan argument of the add-plan screen, turning it into a Bundle and back.
 * toBundle writes it under the "plan" key and fromBundle reads that same key, so both must agree
 * on the name.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.io.Serializable

data class AddGeneralPlanFragmentArgs(
    val plan: Plan? = null
): NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. If Plan is neither, nothing is written, and
        // fromBundle then finds no key and yields a null plan.
        if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putParcelable("plan", this.plan as? Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putSerializable("plan", this.plan as? Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddGeneralPlanFragmentArgs {
            // Set before reading so that a parcelled Plan can be rebuilt with this class's loader.
            bundle.classLoader = AddGeneralPlanFragmentArgs::class.java.classLoader
            val __plan : Plan?
            if (bundle.containsKey("plan")) {
                if (Parcelable::class.java.isAssignableFrom(Plan::class.java) ||
                    Serializable::class.java.isAssignableFrom(Plan::class.java)) {
                    __plan = bundle.get("plan") as Plan?
                } else {
                    throw UnsupportedOperationException(Plan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __plan = null
            }
            return AddGeneralPlanFragmentArgs(
                plan = __plan
            )
        }
    }
}
