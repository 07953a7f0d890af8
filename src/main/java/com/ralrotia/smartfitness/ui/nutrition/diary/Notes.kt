package com.ralrotia.smartfitness.ui.nutrition.diary

/**
 * The text shown in the diary's notes row.
 */
data class Notes(val text: String)
