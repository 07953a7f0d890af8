package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.EditText
import com.ralrotia.smartfitness.R
import kotlinx.coroutines.flow.FlowCollector

// Passes on only values that differ from what the description field already shows.
class DescriptionChangeCollector(
    private val collector: FlowCollector<String>,
    private val fragment: NutritionDiaryAddRecordFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // An exact string match is skipped, which stops the field being reset to the same text
        // mid-typing.
        if (fragment.view!!.findViewById<EditText>(R.id.descriptionEdt)
                .text.toString() != value
        ) {
            collector.emit(value)
        }
    }
}
