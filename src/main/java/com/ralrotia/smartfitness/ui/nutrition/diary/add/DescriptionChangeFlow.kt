/*
 * Wraps a String flow so each collection routes values through DescriptionChangeCollector, which
 * drops any string already equal to the description field's text.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class DescriptionChangeFlow(
    private val flow: Flow<String>,
    private val fragment: NutritionDiaryAddRecordFragment
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DescriptionChangeCollector(collector, fragment))
    }
}
