package com.ralrotia.smartfitness.ui.timer

import com.ralrotia.smartfitness.R

/**
 * Picks the length of one exercise phase of the timer.
 */
class DurationDialog(
    minutes: Int,
    seconds: Int,
    onSelected: (Int, Int) -> Unit
) : TimerTimeDialog(minutes, seconds, R.string.exercise_duration, onSelected)
