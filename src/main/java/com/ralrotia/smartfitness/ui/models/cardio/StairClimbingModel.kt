/*
 * Stair climbing row model; isSelected is left at its false base default.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing

class StairClimbingModel(cardioIndex: Int, cardio: StairClimbing) : BaseCardioModel<StairClimbing>(cardioIndex, cardio)
