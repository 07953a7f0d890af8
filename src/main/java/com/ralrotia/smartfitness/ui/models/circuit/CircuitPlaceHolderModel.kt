/*
 * Row model with no fields or behavior beyond its base class.
 */
package com.ralrotia.smartfitness.ui.models.circuit

import com.ralrotia.smartfitness.ui.models.RecyclerViewHolderModel

class CircuitPlaceHolderModel : RecyclerViewHolderModel()
