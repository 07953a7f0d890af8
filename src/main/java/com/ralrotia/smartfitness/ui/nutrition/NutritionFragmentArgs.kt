/*
 * Carries the nutrition screen's three boolean navigation flags and converts them to and from a
 * Bundle under the same three keys. toBundle always writes every key, so
 * fromBundle(args.toBundle()) reads back values equal to args.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.os.Bundle
import androidx.navigation.NavArgs

data class NutritionFragmentArgs(
    val isFromSideMenu: Boolean = false,
    val toPlans: Boolean = false,
    val toDiary: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isFromSideMenu", this.isFromSideMenu)
        result.putBoolean("toPlans", this.toPlans)
        result.putBoolean("toDiary", this.toDiary)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionFragmentArgs {
            // Missing keys fall back to false, the same defaults as the navigation graph.
            bundle.setClassLoader(NutritionFragmentArgs::class.java.classLoader)
            return NutritionFragmentArgs(
                bundle.getBoolean("isFromSideMenu", false),
                bundle.getBoolean("toPlans", false),
                bundle.getBoolean("toDiary", false)
            )
        }
    }
}
