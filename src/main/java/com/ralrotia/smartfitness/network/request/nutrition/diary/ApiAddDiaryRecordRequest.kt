/*
 * Gson payload for adding a nutrition diary record, where date and time are sent as preformatted
 * strings and the field type is serialized under the key diaryRecordType.
 */
package com.ralrotia.smartfitness.network.request.nutrition.diary

import com.ralrotia.smartfitness.network.response.nutrition.diary.ApiDiaryRecordType
import com.google.gson.annotations.SerializedName

data class ApiAddDiaryRecordRequest(
    @SerializedName("date")
    val date: String,

    @SerializedName("time")
    val time: String,

    @SerializedName("calories")
    val calories: Int,

    @SerializedName("diaryRecordType")
    val type: ApiDiaryRecordType,

    @SerializedName("description")
    val description: String
)
