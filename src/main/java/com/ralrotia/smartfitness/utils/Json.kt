/*
 * Keeps one shared Gson instance for every caller, and each method passes its arguments straight
 * to it.
 */
package com.ralrotia.smartfitness.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object Json {

    val gson = Gson()

    /**
     * The reified T gives only the raw class, so generic arguments inside T are lost.
     */
    inline fun <reified T: Any> fromJson(x: String): T {
        return gson.fromJson(x, T::class.java)
    }

    fun <T> fromJson(x: String, classObj: Class<T>): T {
        return gson.fromJson(x, classObj)
    }

    fun <T> fromJson(x: String, type: Type): T {
        return gson.fromJson(x, type)
    }

    fun <T> toJson(item: T): String {
        return gson.toJson(item)
    }

}
