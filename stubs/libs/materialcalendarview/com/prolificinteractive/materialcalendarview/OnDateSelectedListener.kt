// Stand-in for material-calendarview 2.x's listeners (com.prolificinteractive.materialcalendarview),
// written from this app's callers: the library is not served here at a 2.x version.
package com.prolificinteractive.materialcalendarview

/** Told when the user selects or unselects a day. */
fun interface OnDateSelectedListener {
    fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)
}

/** Told when the shown month changes; [date] is its first day. */
fun interface OnMonthChangedListener {
    fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay)
}
