/*
 * Pairs a date label with the items shown under it.
 */
package com.ralrotia.smartfitness.ui.common.datedTwoColumnList

data class DatedTwoColumnsListModel<T: DatedTwoColumnItem>(val dateLabel: String, val items: List<T>)
