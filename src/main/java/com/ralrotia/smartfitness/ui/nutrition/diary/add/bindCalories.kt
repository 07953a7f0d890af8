/*
 * Shows the calorie count as text in the calories field; needs a non-null fragment view.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.EditText
import com.ralrotia.smartfitness.R

suspend fun NutritionDiaryAddRecordFragment.bindCalories(calories: Int) {
    view!!.findViewById<EditText>(R.id.caloriesValue).setText(calories.toString())
}
