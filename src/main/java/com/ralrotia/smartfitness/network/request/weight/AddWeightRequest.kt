/*
 * Holds a single weight entry as a Parcelable, so it can be passed between Android components.
 */
package com.ralrotia.smartfitness.network.request.weight

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code, and the lint suppression stops the warning about a missing
 * CREATOR.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AddWeightRequest(
    val date: String?,
    val weight: Float? = 0f,
    val weightStatus: String? = "",
    val weightNoteDto: WeightNoteItem? = null
) : Parcelable
