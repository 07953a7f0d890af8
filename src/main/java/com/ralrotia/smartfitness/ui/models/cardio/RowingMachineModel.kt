/*
 * Rowing machine row model; never passes isSelected, so it always starts false.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine

class RowingMachineModel(cardioIndex: Int, cardio: RowingMachine) : BaseCardioModel<RowingMachine>(cardioIndex, cardio)
