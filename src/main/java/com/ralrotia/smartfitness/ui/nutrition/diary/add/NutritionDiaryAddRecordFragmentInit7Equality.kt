/*
 * Compares two strings by content and reports true when old and new are equal.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

internal object NutritionDiaryAddRecordFragmentInit7Equality : Function2<String, String,
    Boolean> {
    override operator fun invoke(old: String, new: String): Boolean {
        return old == new
    }
}
