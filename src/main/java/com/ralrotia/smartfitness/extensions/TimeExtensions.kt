/*
 * Conversions between seconds, "mm:ss" timer text and clock times. Durations are formatted and
 * parsed as minutes and seconds, and clock times become ISO 8601 date-times of today in the device
 * zone. ISO or clock text is shown as a local 12- or 24-hour time.
 */
package com.ralrotia.smartfitness.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * "mm:ss" (minutes may exceed 59, e.g. 5400 -> "90:00"), the form time values are shown, sent to
 * the API and typed in (see isTimeText).
 */
fun Int.timeText(): String = formatTimeText(toLong())

private fun formatTimeText(totalSeconds: Long): String {
    // Negative seconds show as "00:00", and Locale.US keeps ASCII digits whatever the device
    // language.
    val seconds = totalSeconds.coerceAtLeast(0L)
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * Named apart so it does not share a JVM signature with Int.timeText().
 */
@JvmName("timeTextOf")
fun timeText(seconds: Int): String = seconds.timeText()

fun timeText(seconds: Long): String = formatTimeText(seconds)

/**
 * True for a time text "m:ss" / "mm:ss", e.g. "00:30", "2:05"; false for a plain number.
 */
fun String.isTimeText(): Boolean = TIME_TEXT_REGEX.matches(trim())

/**
 * matches() needs the whole text to fit, so "1:30:00" and "12" are rejected.
 */
private val TIME_TEXT_REGEX = Regex("\\d+:\\d{1,2}")

/**
 * Seconds of a time text "mm:ss" or "h:mm:ss" (e.g. "01:30" -> 90); 0 when it is not one.
 */
fun timerStringToLong(time: String): Long {
    // The return inside map leaves the whole function, so any part that is not a number, such as
    // "" or "1:xx", gives 0.
    val parts = time.trim().split(":").map { it.toLongOrNull() ?: return 0 }
    if (parts.isEmpty() || parts.size > 3) return 0
    // Each part shifts the total by 60: "1:02:03" gives (1*60+2)*60+3 = 3723, and a lone "45"
    // gives 45.
    return parts.fold(0L) { total, part -> total * 60 + part }
}

/**
 * Seconds of a time text, see timerStringToLong.
 */
fun String.toSecond(): Int = timerStringToLong(this).toInt()

/**
 * ISO 8601 form the API uses for notification times, e.g. "2021-03-07T20:00:00+02:00".
 */
private const val ISO_8601_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

/**
 * A clock time "HH:mm" or "HH:mm:ss" (local time) as an ISO 8601 date-time of today, e.g. "20:00"
 * -> "2021-03-07T20:00:00+02:00". A text that already holds a date-time ("...T...") is returned as
 * it is; a text that is neither is returned unchanged.
 */
fun String.fromNormalTimeToISO8601Time(): String {
    if (contains('T')) return this
    val parts = trim().split(":").map { it.toIntOrNull() ?: return this }
    if (parts.size !in 2..3) return this
    // Calendar is lenient by default, so "25:00" rolls over to 01:00 of the next day.
    val calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, parts[0])
        set(Calendar.MINUTE, parts[1])
        set(Calendar.SECOND, parts.getOrElse(2) { 0 })
        set(Calendar.MILLISECOND, 0)
    }
    // XXX writes the device's offset in the form "+02:00", or "Z" in UTC.
    return SimpleDateFormat(ISO_8601_PATTERN, Locale.US).format(calendar.time)
}

@JvmName("fromNormalTimeToISO8601TimeOf")
fun fromNormalTimeToISO8601Time(time: String): String = time.fromNormalTimeToISO8601Time()

/**
 * The clock time of an ISO 8601 date-time (or of a plain "HH:mm[:ss]" text) in the device's time
 * zone: "20:00" when [is24Hour], else "8:00 PM". A text that is neither is returned unchanged.
 */
fun String.timeToLocalTime(is24Hour: Boolean = false): String {
    // An ISO text is converted from its own offset to the device's zone before it is formatted.
    val date = parseIsoDateTime(this) ?: parseClockTime(this) ?: return this
    val pattern = if (is24Hour) "HH:mm" else "h:mm a"
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

private fun parseIsoDateTime(text: String): Date? {
    if (!text.contains('T')) return null
    // The time pickers write the offset followed by a "Z" ("...+03:00Z"); the offset decides.
    val normalized = text.trim().let { if (OFFSET_THEN_Z.matches(it)) it.dropLast(1) else it }
    // The patterns are tried from most to least specific; the last has no offset and is read in
    // the device's zone.
    for (pattern in listOf(ISO_8601_PATTERN, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss")) {
        try {
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them over.
            return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(normalized)
        } catch (e: ParseException) {
        }
    }
    return null
}

/**
 * Matches an offset, with or without a colon, that is directly followed by Z, e.g. "+0300Z".
 */
private val OFFSET_THEN_Z = Regex(".*[+-]\\d{2}:?\\d{2}Z")

private fun parseClockTime(text: String): Date? {
    val parts = text.trim().split(":").map { it.toIntOrNull() ?: return null }
    if (parts.size !in 2..3) return null
    return Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, parts[0])
        set(Calendar.MINUTE, parts[1])
        set(Calendar.SECOND, parts.getOrElse(2) { 0 })
    }.time
}
