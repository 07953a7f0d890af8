/*
 * Carries the required image URL into the fullscreen image fragment and converts it to and from a
 * Bundle under the key imageUrl.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.os.Bundle
import androidx.navigation.NavArgs

data class NutritionDiaryFullscreenImageFragmentArgs(
  val imageUrl: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("imageUrl", this.imageUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NutritionDiaryFullscreenImageFragmentArgs {
      bundle.setClassLoader(NutritionDiaryFullscreenImageFragmentArgs::class.java.classLoader)
      // Reading fails with IllegalArgumentException when the key is absent or holds null, so a
      // built instance always has a non-null imageUrl.
      val __imageUrl : String?
      if (bundle.containsKey("imageUrl")) {
        __imageUrl = bundle.getString("imageUrl")
        if (__imageUrl == null) {
          throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
      }
      return NutritionDiaryFullscreenImageFragmentArgs(__imageUrl)
    }
  }
}
