/*
 * Filters a string flow lazily: each collect call subscribes to upstream through a new
 * number-filter collector that wraps the caller's collector.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class NutritionDiaryAddRecordFragmentInit7NumberFilter(private val upstream: Flow<String>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NutritionDiaryAddRecordFragmentInit7NumberFilterCollector(collector))
    }
}
