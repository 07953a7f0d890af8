// Stand-in for material-calendarview 2.x's CalendarDay (com.prolificinteractive.materialcalendarview),
// written from this app's callers: the library is not served here at a 2.x version.
package com.prolificinteractive.materialcalendarview

import org.threeten.bp.LocalDate

/** One day of the calendar. */
class CalendarDay private constructor(val date: LocalDate) {

    override fun equals(other: Any?) = other is CalendarDay && other.date == date

    override fun hashCode() = date.hashCode()

    override fun toString() = "CalendarDay{$date}"

    companion object {
        @JvmStatic
        fun from(date: LocalDate) = CalendarDay(date)

        @JvmStatic
        fun today() = CalendarDay(LocalDate.now())
    }
}
