/*
 * One dated body-measurement record that can be passed as a Parcelable, with each field tagged
 * with a TB_MEASUREMENTS Names key. Its seven body sizes default to 0. The two methods summarise
 * those sizes.
 */
package com.ralrotia.smartfitness.model.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Measurement(@param:Names("TB_MEASUREMENTS_ID") val id: Int? = null,
                       @param:Names("TB_MEASUREMENTS_DATE") val date: Date,
                       @param:Names("TB_MEASUREMENTS_NOTES") val notes: String = "",
                       @param:Names("TB_MEASUREMENTS_NECK") val neck: Int = 0,
                       @param:Names("TB_MEASUREMENTS_BUST") val bust: Int = 0,
                       @param:Names("TB_MEASUREMENTS_UPPER_ARM") val upperArm: Int = 0,
                       @param:Names("TB_MEASUREMENTS_WAIST") val waist: Int = 0,
                       @param:Names("TB_MEASUREMENTS_HIPS") val hips: Int = 0,
                       @param:Names("TB_MEASUREMENTS_THIGH") val thigh: Int = 0,
                       @param:Names("TB_MEASUREMENTS_CALF") val calf: Int = 0): Parcelable {

    /**
     * Sums the seven sizes, so neck 35 and waist 80 with the rest 0 give 115.
     */
    fun calculateTotalMeasurements(): Int {
        return neck + bust + upperArm + waist + hips + thigh + calf
    }

    /**
     * Counts only the sizes that are not zero, so the same example gives 2.
     */
    fun completedValuesNumber(): Int{
        return listOf(neck, bust, upperArm, waist,hips, thigh, calf)
                .filter { it != 0 }
                .size
    }
}
