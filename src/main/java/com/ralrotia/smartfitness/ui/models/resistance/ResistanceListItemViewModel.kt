package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.model.resistance.Resistance

data class ResistanceListItemViewModel(
    val resistance: Resistance,
    var isExpanded: Boolean = false
){
    /**
     * Equality covers resistance and expanded state, so toggling expansion makes an unequal model.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ResistanceListItemViewModel){
            //other types fall back to the default identity comparison
            return super.equals(other)
        }
        //two models are the same only if they share the same resistance and their expanded state is the same
        return this.resistance == other.resistance &&
            this.isExpanded == other.isExpanded
    }

    /**
     * Hashes resistance alone, so models differing only in isExpanded share a hash; this stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        return resistance.hashCode()
    }
}
