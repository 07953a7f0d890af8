/*
 * Names the three kinds of custom program and maps them to and from their API keys.
 */
package com.ralrotia.smartfitness.model.program

/**
 * The three kinds of custom program. The API key is the lower-case constant name, e.g. "cardio".
 */
enum class ProgramType {
    RESISTANCE,
    CIRCUIT,
    CARDIO;

    fun apiKey(): String = name.lowercase()

    /**
     * fromApiKey ignores case, so "Circuit" gives CIRCUIT.
     */
    companion object {
        /**
         * Null for a key that names no type.
         */
        fun fromApiKey(key: String?): ProgramType? = values().firstOrNull { it.apiKey() == key?.lowercase() }
    }
}
