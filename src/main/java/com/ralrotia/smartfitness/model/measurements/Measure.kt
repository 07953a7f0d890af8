/*
 * A Parcelable id and integer value, each tagged with a TB_MEASURES Names key.
 */
package com.ralrotia.smartfitness.model.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Measure(@param:Names("TB_MEASURES_ID") val id: Int,
                   @param:Names("TB_MEASURES_VALUE") val value: Int): Parcelable
