/*
 * Holds the image ids passed to the gallery and converts them to and from a Bundle under the key
 * "imageIds". fromBundle throws IllegalArgumentException if the key is absent or its value is
 * null, so imageIds is never null.
 */
package com.ralrotia.smartfitness.ui.common.gallery

import android.os.Bundle
import androidx.navigation.NavArgs

data class GalleryFragmentArgs(
    val imageIds: IntArray
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putIntArray("imageIds", this.imageIds)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
            // Sets the class loader used when values are read back out of the bundle.
            bundle.setClassLoader(GalleryFragmentArgs::class.java.classLoader)
            val __imageIds : IntArray?
            if (bundle.containsKey("imageIds")) {
                __imageIds = bundle.getIntArray("imageIds")
                if (__imageIds == null) {
                    throw IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageIds\" is missing and does not have an android:defaultValue")
            }
            return GalleryFragmentArgs(__imageIds)
        }
    }
}
