/*
 * Models the list's controller row, whose instances all compare equal.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.model

/**
 * The "add new / multiply" row at the end of the list. All instances are equal, so the diff
 * never rebuilds it.
 */
class CardioListItemControllerModel : CardioListItemBaseModel() {
    override fun equals(other: Any?): Boolean = other is CardioListItemControllerModel

    /**
     * Every instance gives the same hash, which matches equals.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
