/*
 * Holds one row of the weight history list. weightFlag and expanded are var, so a row's flag and
 * open state can change in place without copying the item.
 */
package com.ralrotia.smartfitness.ui.weight.history

import com.ralrotia.smartfitness.model.weight.WeightNoteItem

data class WeightHistoryListItem(
  val id : Int? = 0,
  val day: String?,
  val date : String?,
  val weight : Float? = 0f,
  val weightDifference : Float? = 0f,
  val weightMetric : String? = "",
  val weightStatus: String? = "",
  val weightNoteDto : WeightNoteItem? = null,
  var weightFlag : String? = "",
  var expanded: Boolean = false
)
