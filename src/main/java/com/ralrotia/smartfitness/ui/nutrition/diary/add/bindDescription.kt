/*
 * Fills the description field, then moves the cursor to its end.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.EditText
import com.ralrotia.smartfitness.R

suspend fun NutritionDiaryAddRecordFragment.bindDescription(description: String) {
    view!!.findViewById<EditText>(R.id.descriptionEdt).setText(description)
    // The selection index equals the text length, for example 5 for "Salad", so the cursor sits
    // after the last character.
    view!!.findViewById<EditText>(R.id.descriptionEdt).setSelection(description.length)
}
