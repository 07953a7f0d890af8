/*
 * Lists the four stroke styles with their display strings and maps each one to and from a
 * lower-case API key.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

enum class SwimmingStyle(@StringRes val styleRes: Int) {
    FREESTYLE(R.string.swimming_style_freestyle),
    BREASTSTROKE(R.string.swimming_style_breaststroke),
    BACKSTROKE(R.string.swimming_style_backstroke),
    BUTTERFLY(R.string.swimming_style_butterfly);

    fun apiKey(): String = name.lowercase()

    companion object {
        // Case is ignored, so "BUTTERFLY" gives BUTTERFLY; null or an unknown key gives FREESTYLE.
        fun fromApiKey(key: String?): SwimmingStyle = values().firstOrNull { it.apiKey() == key?.lowercase() } ?: FREESTYLE
    }
}
