/*
 * Cycling row model; isSelected always starts false since it is not passed.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Cycling

class CyclingModel(cardioIndex: Int, cardio: Cycling) : BaseCardioModel<Cycling>(cardioIndex, cardio)
