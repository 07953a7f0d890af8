/*
 * Holds no fields of its own, so only its type sets it apart.
 */
package com.ralrotia.smartfitness.ui.models.resistance

import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

class ExerciseListAdModel: RecyclerViewHolderModel()
