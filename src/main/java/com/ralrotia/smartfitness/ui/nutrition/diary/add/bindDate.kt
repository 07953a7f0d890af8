/*
 * Shows the date in the date field, formatted by the project's toLongString extension.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toLongString
import java.util.Date

suspend fun NutritionDiaryAddRecordFragment.bindDate(date: Date) {
    view!!.findViewById<TextView>(R.id.dateValue).setText(date.toLongString())
}
