package com.ralrotia.smartfitness.model.resistance.exercise

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One picture of an exercise; the same shape is sent and received as `{"url": "..."}`.
 */
@Parcelize
data class ExerciseImage(val url: String = "") : Parcelable, Serializable
