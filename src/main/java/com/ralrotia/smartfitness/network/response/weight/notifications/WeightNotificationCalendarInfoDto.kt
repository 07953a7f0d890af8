/*
 * Parcelable reminder schedule with an active flag, id, time and notification items;
 * weightNotifications has no default and must be passed, though it may be null.
 */
package com.ralrotia.smartfitness.network.response.weight.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightNotificationCalendarInfoDto(
    val active: Boolean = false,
    val id: Int? = 0,
    var fixedDaysEachMonth: Boolean? = false,
    var weightNotifications: List<WeightNotificationItem>?,
    val time: String? = ""
) : Parcelable
