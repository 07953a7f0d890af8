/*
 * Parcelable weight note: id, editable note text and date string, all nullable.
 */
package com.ralrotia.smartfitness.model.weight

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightNoteItem(
    val id: Int? = 0,
    var note: String? = "",
    val date: String? = ""
) : Parcelable
