/*
 * Pairs a cardio type with a selection flag that counts in equality.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.CardioType

data class CardioTypeModel(val cardioType: CardioType, var isSelected: Boolean = false)
