/*
 * Keeps a token string mirrored in shared preferences under key "Token": read on construction,
 * saved on every assignment, including reset.
 */
package com.ralrotia.smartfitness.model.user

import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.helper.Helper
import com.google.gson.annotations.SerializedName

class Token {
    @SerializedName("token")
    var token: String = ""
        set(value) {
            field = value
            logD(this,"token updated")
            save()
        }

    init {
        // Goes through the setter, so reading the stored value also logs and re-saves it.
        token = Helper.getSharedPreferences("Token", token)
    }

    fun token(): String {
        return token
    }

    private fun save() {
        Helper.putSharedPreferences("Token", token)
    }

    fun reset() {
        token = ""
    }
}
