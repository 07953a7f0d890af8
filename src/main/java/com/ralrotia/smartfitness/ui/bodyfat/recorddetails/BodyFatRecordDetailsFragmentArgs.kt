/*
 * Carries the single integer record id between navigation destinations by writing it into a Bundle
 * under the "recordId" key and reading it back, so toBundle and fromBundle must use the same key
 * for a round trip to give back an equal instance.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class BodyFatRecordDetailsFragmentArgs(val recordId: Int) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("recordId", this.recordId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BodyFatRecordDetailsFragmentArgs {
            bundle.classLoader = BodyFatRecordDetailsFragmentArgs::class.java.classLoader
            val __recordId : Int
            // The argument has no default, so a Bundle without the key fails fast with
            // IllegalArgumentException instead of yielding 0.
            if (bundle.containsKey("recordId")) {
                __recordId = bundle.getInt("recordId")
            } else {
                throw IllegalArgumentException("Required argument \"recordId\" is missing and does not have an android:defaultValue")
            }
            return BodyFatRecordDetailsFragmentArgs(__recordId)
        }
    }
}
