/*
 * Lists the ways a resistance's sets are built and maps each to and from its API key; the received
 * key is lowercased before matching, so "DROP_SET" also gives DROP_SET.
 */
package com.ralrotia.smartfitness.model.resistance.core

/**
 * How the sets of one resistance are built. The API key is the lower-case constant name, e.g.
 * "drop_set".
 */
enum class WorkoutMethod {
    DEFAULT,
    SAME_MUSCLE_SUPERSET,
    DIFFERENT_MUSCLE_SUPERSET,
    DROP_SET,
    PERCENT,
    PYRAMID;

    fun apiKey(): String = name.lowercase()

    companion object {
        /**
         * An unknown or missing key counts as DEFAULT.
         */
        fun fromApiKey(key: String?): WorkoutMethod = values().firstOrNull { it.apiKey() == key?.lowercase() } ?: DEFAULT
    }
}
