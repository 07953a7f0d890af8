/*
 * Row model holding a cardio activity, its index and mutable selection; out lets subtype models
 * share lists.
 */
package com.ralrotia.smartfitness.ui.models.cardio

import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

open class BaseCardioModel<out CT : Cardio>(val cardioIndex: Int, val cardio: CT, var isSelected: Boolean = false) : RecyclerViewHolderModel()
