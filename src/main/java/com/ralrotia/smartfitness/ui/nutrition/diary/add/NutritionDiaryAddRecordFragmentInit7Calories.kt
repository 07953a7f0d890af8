/*
 * Suspending callback that parses each calories string with toInt and passes the integer to the
 * fragment's view model.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import kotlin.Unit

internal class NutritionDiaryAddRecordFragmentInit7Calories(val fragment: NutritionDiaryAddRecordFragment) :
    suspend (String) -> Unit {
    override suspend fun invoke(calories: String) {
        fragment.vm.onCaloriesChanged(calories.toInt())
    }
}
