/*
 * Parcelable record of one weight entry with its difference, status and optional note; day and
 * date have no defaults, while the note and flag stay mutable.
 */
package com.ralrotia.smartfitness.weightTracker

import android.os.Parcelable
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightItem(
        val id: Int? = 0,
        val day: String?,
        val date: String?,
        val weight: Float? = 0f,
        val weightDifference: Float? = 0f,
        val weightMetric: String? = "",
        val weightStatus: String? = "",
        var weightNoteDto: WeightNoteItem? = null,
        var weightFlag: String? = ""
   ): Parcelable
