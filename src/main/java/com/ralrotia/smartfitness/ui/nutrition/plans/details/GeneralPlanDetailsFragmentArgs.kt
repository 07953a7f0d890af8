/*
 * Holds the single required plan argument and converts it to and from a Bundle under the key
 * "plan". toBundle chooses between putParcelable and putSerializable by checking Plan's type at
 * runtime. fromBundle reads the value back and throws IllegalArgumentException if the key is
 * missing or the value is null. Both directions throw UnsupportedOperationException if Plan is
 * neither Parcelable nor Serializable.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import java.io.Serializable

data class GeneralPlanDetailsFragmentArgs(
    val plan: Plan
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a Plan that implements both interfaces is stored as a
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
        fun fromBundle(bundle: Bundle): GeneralPlanDetailsFragmentArgs {
            // The class loader is set so that the Plan class can be resolved when the bundle is
            // unparcelled.
            bundle.classLoader = GeneralPlanDetailsFragmentArgs::class.java.classLoader
            val __plan : Plan?
            if (bundle.containsKey("plan")) {
                if (Parcelable::class.java.isAssignableFrom(Plan::class.java) ||
                        Serializable::class.java.isAssignableFrom(Plan::class.java)) {
                    // bundle.get returns the value however it was stored, and the nullable cast
                    // lets the null check below report a clear error.
                    __plan = bundle.get("plan") as Plan?
                } else {
                    throw UnsupportedOperationException(Plan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__plan == null) {
                    throw IllegalArgumentException("Argument \"plan\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"plan\" is missing and does not have an android:defaultValue")
            }
            return GeneralPlanDetailsFragmentArgs(__plan)
        }
    }
}
