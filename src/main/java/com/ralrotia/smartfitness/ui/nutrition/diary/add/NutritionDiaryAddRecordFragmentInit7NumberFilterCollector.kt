/*
 * Sits between upstream emission and the downstream collector, and rejected strings are dropped
 * silently, with no error and no replacement value emitted.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import com.ralrotia.smartfitness.extensions.isNumber

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values that are numbers
class NutritionDiaryAddRecordFragmentInit7NumberFilterCollector(private val
    collector: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNumber()) {
            collector.emit(value)
        }
    }
}
