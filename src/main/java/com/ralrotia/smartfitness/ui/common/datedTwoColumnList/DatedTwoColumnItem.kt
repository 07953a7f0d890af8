/*
 * Exposes the data an item needs to be grouped by month and shown.
 */
package com.ralrotia.smartfitness.ui.common.datedTwoColumnList

import java.util.Date

interface DatedTwoColumnItem {
    val builtAt: Date
    val imageUrl: String
    val defaultName: String
}
