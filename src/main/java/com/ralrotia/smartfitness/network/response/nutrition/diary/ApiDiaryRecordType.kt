/*
 * Mirrors DiaryRecordType for Gson, binding each constant to its JSON string and converting both
 * ways by matching constant names.
 */
package com.ralrotia.smartfitness.network.response.nutrition.diary

import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType
import com.google.gson.annotations.SerializedName

enum class ApiDiaryRecordType {
    @SerializedName("MEAL")
    MEAL,
    @SerializedName("BETWEEN_MEALS")
    BETWEEN_MEALS,
    @SerializedName("DRINK")
    DRINK,
    @SerializedName("SNACK")
    SNACK,
    @SerializedName("ACTIVITY")
    ACTIVITY,
    @SerializedName("OTHER")
    OTHER;

    /**
     * valueOf throws IllegalArgumentException if the other enum has no constant of the same name.
     */
    fun toDiaryRecordType() = DiaryRecordType.valueOf(name)

    companion object {
        fun fromDiaryRecordType(type: DiaryRecordType) = valueOf(type.name)
    }
}
