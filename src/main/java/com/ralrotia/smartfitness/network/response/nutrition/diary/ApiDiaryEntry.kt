/*
 * Holds one diary day as Gson reads it from server JSON and converts it into the app's DiaryEntry.
 * The date string is parsed once, and that Date is passed down to each nested record's conversion.
 */
package com.ralrotia.smartfitness.network.response.nutrition.diary

import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.google.gson.annotations.SerializedName

data class ApiDiaryEntry(
        @SerializedName("id")
        val id: Int,
        @SerializedName("date")
        val date: String,
        @SerializedName("note")
        val note: String?,
        @SerializedName("totalCalories")
        val totalCalories: Int?,
        @SerializedName("diaryRecords")
        val diaryRecords: List<ApiDiaryRecord>
) {
    fun toDiaryEntry(): DiaryEntry {
        // A null parse result becomes an IllegalArgumentException, so conversion either gives a
        // full entry or fails.
        val parsedDate = NutritionDiaryManager.SERVER_DATE_FORMAT.parse(date)
                ?: throw IllegalArgumentException("Wrong date format")
        // A missing totalCalories becomes 0, and every record gets the entry's parsed date.
        return DiaryEntry(
                id,
                parsedDate,
                note,
                totalCalories ?: 0,
                diaryRecords.map { it.toDiaryRecord(parsedDate) }
        )
    }
}
