/*
 * Converts between Date, Calendar and the API's day text, all in the default time zone that
 * Calendar.getInstance uses. Day shifts and comparisons go through Calendar fields, so month and
 * year boundaries come from Calendar arithmetic. month() gives one comparable number for grouping
 * by month.
 */
package com.ralrotia.smartfitness.extensions

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date format the API uses for days.
 */
private const val API_DATE_PATTERN = "yyyy-MM-dd"

/**
 * Midnight (local time) of the given day; [month] is 0-based as in Calendar (0 = January).
 */
fun createDate(year: Int, month: Int, day: Int): Date = Calendar.getInstance().apply {
    // clear() zeroes every field, so the time is midnight. Without it, the current time of day
    // would remain. For example, createDate(y, 0, 1) is January 1 of y at 00:00.
    clear()
    set(year, month, day)
}.time

fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

fun Date.isSameDay(other: Date): Boolean {
    val a = toCalendar()
    val b = other.toCalendar()
    // Compares year and day of year, both in local time. 00:01 and 23:59 of one day match, while
    // the same clock time a year apart does not.
    return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
}

/**
 * Adding to DAY_OF_MONTH rolls over into the next month or year. For example, the last day of
 * December plus one is January 1 of the following year.
 */
private fun Date.plusDays(days: Int): Date = toCalendar().apply { add(Calendar.DAY_OF_MONTH, days) }.time

/**
 * The same time of day one calendar day later.
 */
fun Date.nextDay(): Date = plusDays(1)

/**
 * The same time of day one calendar day earlier.
 */
fun Date.prevDay(): Date = plusDays(-1)

/**
 * Month number counted across years (year * 12 + 0-based month), so two dates give the same value
 * only when they fall in the same month of the same year.
 */
fun Date.month(): Int = toCalendar().let { it[Calendar.YEAR] * 12 + it[Calendar.MONTH] }

/**
 * Without its own JVM name this would clash with Date.month(), which also compiles to a static
 * month(Date).
 */
@JvmName("monthOf")
fun month(date: Date): Int = date.month()

/**
 * Same as Date.month() for a text starting with a "yyyy-MM-dd" date (as the API sends it); -1 when
 * the text is missing or holds no such date.
 */
fun String?.month(): Int {
    // Text shorter than ten characters cannot hold a full yyyy-MM-dd date, so it returns -1
    // without parsing.
    if (this == null || length < API_DATE_PATTERN.length) return -1
    // A new strict formatter parses only the first ten characters. A trailing time part is
    // therefore ignored, while month 13 or day 32 gives -1. For example, text whose first ten
    // characters hold year Y and month 03 gives Y*12 + 2.
    return try {
        SimpleDateFormat(API_DATE_PATTERN, Locale.US).apply { isLenient = false }
            .parse(substring(0, API_DATE_PATTERN.length))?.month() ?: -1
    } catch (e: ParseException) {
        -1
    }
}

/**
 * The day as the API expects it, e.g. "2021-03-07".
 */
fun Date.formattedDateString(): String = SimpleDateFormat(API_DATE_PATTERN, Locale.US).format(this)

/**
 * The day in the long form of the current locale, e.g. "March 7, 2021".
 */
fun Date.toLongString(): String = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(this)

/**
 * The date written with a SimpleDateFormat [pattern] in the current locale, e.g. "MMM dd, yyyy".
 */
fun Date.toString(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
