/*
 * Lists the three swimming exercises with their display strings and maps each one to and from a
 * lower-case API key.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

/**
 * What the swimmer works with: the full stroke, legs only (kickboard) or arms only (pull buoy).
 */
enum class SwimmingExercise(@StringRes val swimmingExerciseRes: Int) {
    FULL_STROKE(R.string.swimming_exercise_full_stroke),
    KICK(R.string.swimming_exercise_kick),
    PULL(R.string.swimming_exercise_pull);

    fun apiKey(): String = name.lowercase()

    companion object {
        // Matching ignores case, so "Kick" gives KICK; null or an unknown key falls back to
        // FULL_STROKE.
        fun fromApiKey(key: String?): SwimmingExercise = values().firstOrNull { it.apiKey() == key?.lowercase() } ?: FULL_STROKE
    }
}
