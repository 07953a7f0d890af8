/*
 * Pairs a numeric id with need text as a Parcelable, compared by value.
 */
package com.ralrotia.smartfitness.model.program

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProgramNeed(
    val id: Int,
    val need: String
) : Parcelable
