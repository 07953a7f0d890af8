/*
 * Holds the single tabIndex navigation argument and converts it to and from a Bundle under the
 * "tabIndex" key, using 0 when the key is absent.
 */
package com.ralrotia.smartfitness.ui.main

import android.os.Bundle
import androidx.navigation.NavArgs

data class MainFragmentArgs(
    val tabIndex: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("tabIndex", this.tabIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainFragmentArgs {
            bundle.setClassLoader(MainFragmentArgs::class.java.classLoader)
            val __tabIndex : Int
            // A missing key gives 0, which MainFragment maps to the Home tab.
            if (bundle.containsKey("tabIndex")) {
                __tabIndex = bundle.getInt("tabIndex")
            } else {
                __tabIndex = 0
            }
            return MainFragmentArgs(__tabIndex)
        }
    }
}
