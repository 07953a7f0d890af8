/*
 * Suspending callback that passes each description string unchanged to the fragment's view model
 * through onDescriptionChanged.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import kotlin.Unit

internal class NutritionDiaryAddRecordFragmentInit8Description(val fragment:
    NutritionDiaryAddRecordFragment) : suspend (String) -> Unit {
    override suspend fun invoke(description: String) {
        fragment.vm.onDescriptionChanged(description)
    }
}
