/*
 * Gson payload carrying a diary note together with its date, built from the Notes model through
 * fromNotes.
 */
package com.ralrotia.smartfitness.network.request.nutrition.diary

import com.ralrotia.smartfitness.model.nutrition.diary.Notes
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.google.gson.annotations.SerializedName

data class ApiNotesRequest(
    @SerializedName("date")
    val date: String,

    @SerializedName("note")
    val note: String) {

    companion object {
        /**
         * Renders the date as a string using NutritionDiaryManager.SERVER_DATE_FORMAT and copies
         * the note text unchanged.
         */
        fun fromNotes(notes: Notes): ApiNotesRequest {
            return ApiNotesRequest(
                date = NutritionDiaryManager.SERVER_DATE_FORMAT.format(notes.date),
                note = notes.note
            )
        }
    }
}
