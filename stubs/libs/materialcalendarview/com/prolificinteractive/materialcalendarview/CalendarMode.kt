// Stand-in for material-calendarview 2.x's CalendarMode (com.prolificinteractive.materialcalendarview),
// written from this app's callers: the library is not served here at a 2.x version.
package com.prolificinteractive.materialcalendarview

/** Whether the calendar shows a whole month or the one week holding the shown day. */
enum class CalendarMode { MONTHS, WEEKS }
