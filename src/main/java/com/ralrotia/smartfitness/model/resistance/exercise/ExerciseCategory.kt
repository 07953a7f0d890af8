/*
 * Defines the exercise library tabs, each tied to a title string resource and an icon drawable
 * resource. title resolves the string through a Context, and fromApiKey maps a received key back
 * to a tab by its constant name.
 */
package com.ralrotia.smartfitness.model.resistance.exercise

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R

/**
 * Exercise library tabs in display order. FAVORITE is the user's own list and never comes from the
 * API. The API key is the upper-case constant name, e.g. "MACHINES".
 */
enum class ExerciseCategory(
    @StringRes private val titleRes: Int,
    @DrawableRes private val iconRes: Int
) {
    MACHINES(R.string.exercise_category_machines, R.drawable.ic_exercise_category_machines),
    FREE_WEIGHTS(R.string.exercise_category_free_weights, R.drawable.ic_exercise_category_free_weights),
    BODY_WEIGHT(R.string.exercise_category_body_weight, R.drawable.ic_exercise_category_body_weight),
    ACCESSORIES(R.string.exercise_category_accessories, R.drawable.ic_exercise_category_accessories),
    /**
     * FAVORITE is declared last, so it comes after the API categories in values() order.
     */
    FAVORITE(R.string.exercise_category_favorite, R.drawable.ic_exercise_category_favorite);

    fun apiKey(): String = name

    /**
     * Needs a Context because only the string resource id is stored, so the text follows that
     * Context's configuration.
     */
    fun title(context: Context): String = context.getString(titleRes)

    @DrawableRes
    fun iconResource(): Int = iconRes

    companion object {
        /**
         * Case-insensitive, so "accessories" (own exercises in circuits) matches too; null for an
         * unknown or missing key.
         */
        fun fromApiKey(key: String?): ExerciseCategory? = values().firstOrNull { it.apiKey().equals(key, ignoreCase = true) }
    }
}
