/*
 * Parcelable notification entry pairing a date string with a mutable id, which default to empty
 * and 0.
 */
package com.ralrotia.smartfitness.network.response.weight.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightNotificationItem(
    val date: String? = "",
    var id: Int? = 0,
) : Parcelable
