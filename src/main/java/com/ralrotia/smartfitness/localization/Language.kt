/*
 * App languages, each paired with the language code that is passed to Locale.
 */
package com.ralrotia.smartfitness.localization

enum class Language(val locale: String) {
    ENGLISH("en"),
    HEBREW("iw")
}
