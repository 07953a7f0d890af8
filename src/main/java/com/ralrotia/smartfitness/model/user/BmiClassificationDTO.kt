/*
 * Parcelable BMI category holding title, BMI range and ideal weight as strings.
 */
package com.ralrotia.smartfitness.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BmiClassificationDTO(
    val title: String,
    val bmiRange: String,
    val idealWeight: String
) : Parcelable
