/*
 * Holds editable program metadata that can be passed between Android components as a Parcelable
 * and also written through Java serialization.
 */
package com.ralrotia.smartfitness.model.program

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.util.Date

/**
 * Each date defaults to the current time in epoch milliseconds, read separately when the object is
 * created.
 */
@Parcelize
class ProgramInfo(
    var programName: String = "",
    var buildingDate: Long = Date().time,
    var updateDate: Long = Date().time,
    var traineeName: String = "",
    var trainerName: String = "",
    var imageUrl: String = ""
) : Parcelable, Serializable
