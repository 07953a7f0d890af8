/*
 * Gson reads the server's body-fat method labels into these constants. The constants convert to
 * and from the domain BodyFatMethod by matching constant names.
 */
package com.ralrotia.smartfitness.network.response.bodyfat

import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod
import com.google.gson.annotations.SerializedName

enum class ApiBodyFatMethod(val id: Int) {
    @SerializedName("Jackson & Pollock 3")
    JACKSON_POLLOCK_3(1),
    @SerializedName("Jackson & Pollock 4")
    JACKSON_POLLOCK_4(2),
    @SerializedName("Jackson & Pollock 7")
    JACKSON_POLLOCK_7(3),
    @SerializedName("Durnin & wormersley")
    DURNIN_WOMERSLEY(4),
    @SerializedName("Parrillo 9 Points")
    PARRILLO_9_POINTS(5);

    /**
     * BodyFatMethod.valueOf throws IllegalArgumentException if the domain enum has no constant
     * with this exact name; the id is not used here.
     */
    fun toBodyFatMethod(): BodyFatMethod = BodyFatMethod.valueOf(name)

    companion object {
        fun fromApiBodyFatMethod(type: BodyFatMethod): ApiBodyFatMethod = valueOf(type.name)
    }
}
