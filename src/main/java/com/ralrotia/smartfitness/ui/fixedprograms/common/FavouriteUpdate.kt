/*
 * Payload pairing a list position with its new favourite state.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

class FavouriteUpdate(val position: Int, val favourite: Boolean)
