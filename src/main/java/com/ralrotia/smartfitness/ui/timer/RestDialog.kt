package com.ralrotia.smartfitness.ui.timer

import com.ralrotia.smartfitness.R

/**
 * Picks the length of the rest phase between timer repeats.
 */
class RestDialog(
    minutes: Int,
    seconds: Int,
    onSelected: (Int, Int) -> Unit
) : TimerTimeDialog(minutes, seconds, R.string.rest_duration, onSelected)
