/*
 * Maps one summary entry of a fixed program from JSON into LightFixedProgram; its JSON key is
 * "favorite", while ApiFixedProgram reads "favourite".
 */
package com.ralrotia.smartfitness.network.response.program

import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.google.gson.annotations.SerializedName

/**
 * favorite is the only var here, so it can change after parsing, and toLightFixedProgram copies
 * whatever value it holds at call time.
 */
data class ApiLightFixedProgram(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("programLevel")
    val programLevel: Int,
    @SerializedName("favorite")
    var favorite: Boolean,
    @SerializedName("premium")
    val premium: Boolean = false
) {
    fun toLightFixedProgram(): LightFixedProgram {
        return LightFixedProgram(
            id = id,
            name = name,
            imageUrl = imageUrl,
            programLevel = programLevel,
            isFavorite = favorite,
            isPremium = premium
        )
    }
}
