/*
 * Parcelable record of a user's height, weight, age, BMI and its classification, for passing
 * between Android components.
 */
package com.ralrotia.smartfitness.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BmiInfo(
    val height: Float,
    val weight: Float,
    val age: Int,
    val bmi: Float,
    val bmiClassificationDTO: BmiClassificationDTO
) : Parcelable {

    companion object {
        // Placeholder BMI info built from the current user's measurements
        fun default(): BmiInfo {
            // Age 20, BMI 20.0 and the Normal range are fixed; only height and weight come from
            // UserManager.currentUser.
            return BmiInfo(
                UserManager.currentUser.height.toFloat(),
                UserManager.currentUser.weight.toFloat(),
                20,
                20.0f,
                BmiClassificationDTO(
                    "Normal", "20.0 - 21.0",UserManager.currentUser.height.toString()
                )
            )
        }
    }
}
