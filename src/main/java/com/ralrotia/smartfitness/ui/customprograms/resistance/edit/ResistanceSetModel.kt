/*
 * Wraps a single set so the edit adapter can page over it.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit

import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

class ResistanceSetModel(val set: ResistanceSet)
