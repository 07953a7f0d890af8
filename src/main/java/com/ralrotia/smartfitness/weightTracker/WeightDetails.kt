/*
 * Parcelable weight summary with start, goal and current weights plus status and metric text;
 * @Parcelize generates the parceling code.
 */
package com.ralrotia.smartfitness.weightTracker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightDetails(
    val startWeight: Float? = 0f,
    val startWeightDate: String? = "",
    val goalWeight: Float? = 0f,
    val weightStatus: String = "",
    val currentWeight: Float = 0f,
    val metric: String = ""
): Parcelable
