/*
 * Wraps one cardio activity as a row of the editor list, compared by reference.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.model

import com.ralrotia.smartfitness.model.cardio.activity.Cardio

/**
 * Rows are the same only when they hold the same cardio instance: an edited activity comes back
 * as a new instance (the editor works on a copy), so its row is redrawn.
 */
class CardioListItemModel(val cardio: Cardio) : CardioListItemBaseModel() {
    override fun equals(other: Any?): Boolean = other is CardioListItemModel && other.cardio === cardio

    /**
     * The identity hash stays consistent with the reference-based equals, whatever Cardio's own
     * equals does.
     */
    override fun hashCode(): Int = System.identityHashCode(cardio)
}
