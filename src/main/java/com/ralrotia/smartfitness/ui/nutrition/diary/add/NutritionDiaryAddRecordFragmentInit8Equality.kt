/*
 * Treats two description strings as the same when their contents are equal.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

internal object NutritionDiaryAddRecordFragmentInit8Equality : Function2<String, String,
    Boolean> {
    override operator fun invoke(old: String, new: String): Boolean {
        return old == new
    }
}
