package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.EditText
import com.ralrotia.smartfitness.R
import kotlinx.coroutines.flow.FlowCollector

// Passes on only values that differ from what the calories field already shows.
class CaloriesChangeCollector(
    private val collector: FlowCollector<Int>,
    private val fragment: NutritionDiaryAddRecordFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Compares text, not numbers: "07" differs from "7", so such a value still passes on and
        // overwrites the field.
        if (fragment.view!!.findViewById<EditText>(R.id.caloriesValue)
                .text.toString() != value.toString()
        ) {
            collector.emit(value)
        }
    }
}
