package com.ralrotia.smartfitness.ui.customprograms.cardio.model

/**
 * Row of the cardio activity editor list: either an activity or the controller row.
 */
abstract class CardioListItemBaseModel
