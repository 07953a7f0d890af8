/*
 * Holds a dated note from server JSON and converts it into Notes, using the same server date
 * format as diary entries.
 */
package com.ralrotia.smartfitness.network.response.nutrition.diary

import com.ralrotia.smartfitness.model.nutrition.diary.Notes
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.google.gson.annotations.SerializedName

data class ApiNotes(
        @SerializedName("date")
        val date: String,
        @SerializedName("note")
        val note: String
) {
    /**
     * A null date parse throws IllegalArgumentException rather than building Notes without a date.
     */
    fun toNotes() =
            Notes(
                    NutritionDiaryManager.SERVER_DATE_FORMAT.parse(date)
                            ?: throw IllegalArgumentException("Wrong date format"),
                    note
            )
}
