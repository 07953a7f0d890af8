package com.ralrotia.smartfitness.ui.common.view

/**
 * Values offered by the number pickers.
 */
object PickerValueFactory {

    /**
     * Minutes of a time picker, 0..59 (the value equals its index).
     */
    fun getFirstTimeValues(): List<Int> = (0..59).toList()

    /**
     * Seconds of a time picker, 0..59 (the value equals its index).
     */
    fun getSecondTimeValues(): List<Int> = (0..59).toList()

    /**
     * Body circumferences in cm.
     */
    fun createMeasurementsRange(): List<Int> = (10..250).toList()

    /**
     * Skinfold thicknesses in mm.
     */
    fun createSkinfoldRange(): List<Int> = (1..80).toList()
}
