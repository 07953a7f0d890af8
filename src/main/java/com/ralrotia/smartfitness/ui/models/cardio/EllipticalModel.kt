/*
 * Elliptical row model; the base default leaves every instance initially unselected.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Elliptical

class EllipticalModel(cardioIndex: Int, cardio: Elliptical) : BaseCardioModel<Elliptical>(cardioIndex, cardio)
