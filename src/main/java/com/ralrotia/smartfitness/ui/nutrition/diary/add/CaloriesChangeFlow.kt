/*
 * Wraps an Int flow so each collection routes values through CaloriesChangeCollector, which drops
 * values equal to the calories field's current text.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class CaloriesChangeFlow(
    private val flow: Flow<Int>,
    private val fragment: NutritionDiaryAddRecordFragment
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(CaloriesChangeCollector(collector, fragment))
    }
}
