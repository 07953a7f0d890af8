/*
 * Holds one diary record from server JSON and converts it to DiaryRecord. The record carries only
 * a time string, so the caller must supply the date, normally its parent entry's parsed date.
 */
package com.ralrotia.smartfitness.network.response.nutrition.diary

import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ApiDiaryRecord(
        @SerializedName("id")
        val id: Int,
        @SerializedName("time")
        val time: String,
        @SerializedName("calories")
        val calories: Int,
        @SerializedName("diaryRecordType")
        val type: ApiDiaryRecordType,
        @SerializedName("description")
        val description: String,
        @SerializedName("imageS3path")
        val imageUrl: String?
) {
    /**
     * Date and time stay separate values in the result. A null time parse throws
     * IllegalArgumentException, and the type is mapped by enum constant name.
     */
    fun toDiaryRecord(date: Date) =
            DiaryRecord(
                    id,
                    date,
                    NutritionDiaryManager.SERVER_TIME_FORMAT.parse(time)
                            ?: throw IllegalArgumentException("Wrong time format"),
                    calories,
                    type.toDiaryRecordType(),
                    description,
                    imageUrl
            )
}
