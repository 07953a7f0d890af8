/*
 * Sets the top bar title from the screen state: the new-record string for NEW_RECORD and the
 * update-record string for UPDATE.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.TextView
import com.ralrotia.smartfitness.R

suspend fun NutritionDiaryAddRecordFragment.bindTitle(state: NutritionDiaryAddRecordViewModel.State) {
    view!!.findViewById<TextView>(R.id.topBarTitleView).setText(
        when (state) {
            NutritionDiaryAddRecordViewModel.State.NEW_RECORD -> R.string.new_record
            NutritionDiaryAddRecordViewModel.State.UPDATE -> R.string.update_record
        }
    )
}
