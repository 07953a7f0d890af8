/*
 * Lenient number parsing and formatting helpers. Values of any type are read as Int or Double,
 * giving 0 for unreadable input, and dp and px convert with the system display density. Weights
 * and percents are formatted through string resources.
 */
package com.ralrotia.smartfitness.extensions

import android.content.Context
import android.content.res.Resources
import com.ralrotia.smartfitness.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Numbers convert directly; any other value is read from its text ("12", "12.5"). Text that is not
 * a number gives 0.
 */
fun Any?.intValue(): Int = when (this) {
    is Number -> toInt()
    // Text falls back to a Double read when it holds a fraction, so "12.9" gives 12 (truncated
    // toward zero) and "abc" gives 0.
    null -> 0
    else -> toString().trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 }
}

/**
 * Numbers convert directly; any other value is read from its text. Text that is not a number gives
 * 0.0.
 */
fun Any?.doubleValue(): Double = when (this) {
    is Number -> toDouble()
    null -> 0.0
    else -> toString().trim().toDoubleOrNull() ?: 0.0
}

/**
 * True for text holding a whole number, e.g. "0", "25", "-3".
 */
fun CharSequence.isInt(): Boolean = toString().trim().toIntOrNull() != null

/**
 * True for text holding a number, e.g. "12", "2.5"; false for "", "00:30", "abc".
 */
fun String.isNumber(): Boolean = trim().toDoubleOrNull() != null

/**
 * Uses the system density rather than a per-context one, so 16 dp at density 2.75 gives 44 px.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Named apart because this function and the extension would otherwise have the same JVM signature.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("pxToDpOf")
fun pxToDp(px: Int): Int = px.pxToDp()

/**
 * The value with [digits] fraction digits in the default locale, e.g. 72.5.format(2) = "72.50".
 */
fun Double.format(digits: Int): String = String.format("%.${digits}f", this)

/**
 * Weight text with at most one fraction digit and the unit, e.g. 72.0 -> "72 kg", 72.46 ->
 * "72.5 kg"; a missing value gives "-".
 */
fun Context.formatKgValue(value: Float?): String =
    if (value == null) getString(R.string.empty_number_value)
    else getString(R.string.format_kg_value, DecimalFormat("0.#").format(value))

/**
 * Named apart for the same JVM signature reason as dpToPxOf.
 */
@JvmName("formatKgValueOf")
fun formatKgValue(context: Context, value: Float?): String = context.formatKgValue(value)

/**
 * Percent text with at most one fraction digit, e.g. 18.25 -> "18.3%".
 */
fun Context.formatPercentValue(value: Float): String =
    getString(R.string.format_percent_value, DecimalFormat("0.#").format(value))
