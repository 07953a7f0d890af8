/*
 * Holds one body fat history row, made up of an id, a date that the adapter groups by month, and
 * its record.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import com.ralrotia.smartfitness.model.bodyfat.BodyFatHistoryRecord

import java.util.Date

data class BodyFatHistoryItem(
    val id: Int,
    val date: Date,
    val record: BodyFatHistoryRecord
)
