/*
 * Shows the time of day in 24-hour form, for example 14:05, in the time field.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.localization.LocaleManager
import java.text.SimpleDateFormat
import java.util.Date

suspend fun NutritionDiaryAddRecordFragment.bindTime(date: Date) {
    // Formats with the locale that LocaleManager supplies.
    val sdfTime = SimpleDateFormat("HH:mm", LocaleManager.locale())
    view!!.findViewById<TextView>(R.id.timeValue).text = sdfTime.format(date.time)
}
