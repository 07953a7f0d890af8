/*
 * Gson request body for saving one calculation record: a timestamp, nine body-site measurements as
 * integers, a method id and free-text notes.
 */
package com.ralrotia.smartfitness.network.request.bodyfat

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key on its own, so renaming a Kotlin property leaves the wire
 * format unchanged.
 */
data class ApiSaveRecordRequest (
    @SerializedName("calculationTime")
    val calculationTime: Long,
    @SerializedName("biceps")
    val biceps: Int,
    @SerializedName("triceps")
    val triceps: Int,
    @SerializedName("chest")
    val chest: Int,
    @SerializedName("midaxillary")
    val midaxillary: Int,
    @SerializedName("suprailiac")
    val suprailiac: Int,
    @SerializedName("subscapular")
    val subscapular: Int,
    @SerializedName("lowerBack")
    val lowerBack: Int,
    @SerializedName("thigh")
    val thigh: Int,
    @SerializedName("calf")
    val calf: Int,
    @SerializedName("methodId")
    val methodId: Int,
    @SerializedName("notes")
    val notes: String
)
