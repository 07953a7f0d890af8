/*
 * Pairs a set with the index of one value inside it.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit

import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

class ResistanceSetValueModel<VT>(val set: ResistanceSet, val valueIndex: Int)
