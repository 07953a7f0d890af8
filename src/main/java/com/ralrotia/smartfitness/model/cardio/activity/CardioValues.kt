/*
 * Helpers shared by the Cardio subclasses for copying and checking the fields every activity has.
 */
package com.ralrotia.smartfitness.model.cardio.activity

/**
 * Copies the values every activity shares (id, time, distance, value type) from [other].
 */
internal fun <T : Cardio> T.withBaseValuesOf(other: Cardio): T {
    id = other.id
    time = other.time
    distance = other.distance
    valueType = other.valueType
    // Returning the receiver lets copy() and the CREATORs chain the call.
    return this
}

/**
 * True when the shared values hold something: a time or a distance.
 */
internal fun Cardio.hasBaseValues(): Boolean = time > 0 || distance > 0.0
