/*
 * Running row model; the selection flag begins false on every instance.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Running

class RunningModel(cardioIndex: Int, cardio: Running) : BaseCardioModel<Running>(cardioIndex, cardio)
