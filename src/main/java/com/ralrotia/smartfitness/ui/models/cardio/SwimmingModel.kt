/*
 * Swimming row model; new instances always start with isSelected set false.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Swimming

class SwimmingModel(cardioIndex: Int, cardio: Swimming) : BaseCardioModel<Swimming>(cardioIndex, cardio)
