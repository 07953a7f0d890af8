/*
 * Shows one DatePickerDialog started from a Date and returns the chosen day as a Date, converting
 * through Calendar both ways, with bounds given as epoch milliseconds. The JvmName annotations
 * give each overload its own JVM name.
 */
package com.ralrotia.smartfitness.extensions

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Date

/**
 * Shows a date picker starting at [date] (today when null), limited to [minDate]..[maxDate] when
 * given. The picked day keeps the time of day of the start date.
 *
 * The overloads below carry the argument names the screens use; they all show the same picker.
 */
fun Context.showDatePicker(
    date: Date?,
    onDateSelected: (Date) -> Unit,
    minDate: Date? = null,
    maxDate: Date? = null
) {
    // Also serves as the template for the result: cloning it keeps the hour, minute and time zone.
    val start = (date ?: Date()).toCalendar()
    val dialog = DatePickerDialog(
        this,
        { _, year, month, dayOfMonth ->
            val picked = (start.clone() as Calendar).apply { set(year, month, dayOfMonth) }
            onDateSelected(picked.time)
        },
        start[Calendar.YEAR],
        start[Calendar.MONTH],
        start[Calendar.DAY_OF_MONTH]
    )
    // A null bound leaves that side of the range open.
    minDate?.let { dialog.datePicker.minDate = it.time }
    maxDate?.let { dialog.datePicker.maxDate = it.time }
    dialog.show()
}

/**
 * Its JVM parameter types match the first function's, so it needs its own name.
 */
@JvmName("showDatePickerFrom")
fun Context.showDatePicker(
    selectedTimestamp: Date,
    onDateSelected: (Date) -> Unit,
    lowerMinDateTimestamp: Date? = null,
    upperMaxDateTimestamp: Date? = null
) = showDatePicker(
    date = selectedTimestamp,
    onDateSelected = onDateSelected,
    minDate = lowerMinDateTimestamp,
    maxDate = upperMaxDateTimestamp
)

/**
 * Three arguments here mean date, callback and maxDate, never minDate.
 */
@JvmName("showDatePickerOnDateSet")
fun Context.showDatePicker(date: Date?, onDateSet: (Date) -> Unit, maxDate: Date?) =
    showDatePicker(date = date, onDateSelected = onDateSet, minDate = null, maxDate = maxDate)

/**
 * Same JVM parameter types as the overload above, hence a separate name. Here date and maxDate
 * cannot be null.
 */
@JvmName("showDatePickerOnSelected")
fun Context.showDatePicker(currentSelected: Date, onSelected: (Date) -> Unit, maxDate: Date) =
    showDatePicker(date = currentSelected, onDateSelected = onSelected, minDate = null, maxDate = maxDate)

/**
 * Takes the context as its first parameter instead of as receiver.
 */
@JvmName("showDatePickerIn")
fun showDatePicker(
    context: Context,
    startDate: Date?,
    onDatePicked: (Date) -> Unit,
    minDate: Date? = null,
    maxDate: Date? = null
) = context.showDatePicker(date = startDate, onDateSelected = onDatePicked, minDate = minDate, maxDate = maxDate)
