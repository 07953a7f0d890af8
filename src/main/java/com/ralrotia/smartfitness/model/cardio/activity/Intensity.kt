/*
 * Effort levels with a general label and a swimming label, keyed in the API by their lowercase
 * name.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

/**
 * Effort of a rowing, swimming or rope activity; rowing and swimming label it differently.
 */
enum class Intensity(
    @StringRes val intensityRes: Int,
    @StringRes val swimmingIntensityRes: Int
) {
    LOW(R.string.intensity_low, R.string.swimming_intensity_low),
    MEDIUM(R.string.intensity_medium, R.string.swimming_intensity_medium),
    HIGH(R.string.intensity_high, R.string.swimming_intensity_high);

    fun apiKey(): String = name.lowercase()

    companion object {
        // Unknown or null keys fall back to LOW; matching ignores case, so "High" gives HIGH.
        fun fromApiKey(key: String?): Intensity = values().firstOrNull { it.apiKey() == key?.lowercase() } ?: LOW
    }
}
