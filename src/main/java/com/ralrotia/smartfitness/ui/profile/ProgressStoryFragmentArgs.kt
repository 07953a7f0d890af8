/*
 * Carries the one integer argument of the progress story screen. toBundle writes it under the
 * "selectedStoryIndex" key and fromBundle reads it back, so both sides must keep the same key
 * string.
 */
package com.ralrotia.smartfitness.ui.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation argument holder for the progress story screen; "selectedStoryIndex" is the key
 * MainFragmentDirections.toProgressStory writes.
 */
data class ProgressStoryFragmentArgs(val selectedStoryIndex: Int) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("selectedStoryIndex", this.selectedStoryIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgressStoryFragmentArgs {
            bundle.classLoader = ProgressStoryFragmentArgs::class.java.classLoader
            val __selectedStoryIndex : Int
            // A missing key throws instead of yielding a value, because getInt alone would quietly
            // return 0 for an absent key.
            if (bundle.containsKey("selectedStoryIndex")) {
                __selectedStoryIndex = bundle.getInt("selectedStoryIndex")
            } else {
                throw IllegalArgumentException("Required argument \"selectedStoryIndex\" is missing and does not have an android:defaultValue")
            }
            return ProgressStoryFragmentArgs(__selectedStoryIndex)
        }
    }
}
