/*
 * Converts objects, maps and other types by writing them to JSON text and parsing it back as the
 * target type, so fields match by their serialized names.
 */
package com.ralrotia.smartfitness.utils

import com.google.gson.reflect.TypeToken

inline fun <reified T: Any> T.deepCopy(): T {

    return Json.fromJson(Json.toJson(this))
}

inline fun <reified T> Any?.toDataClass(): T? {
    // A receiver that is not null and not a Map throws ClassCastException.
    val map = this as Map<*, *>?
    return if (map != null) {
        val json = Json.toJson<Map<*, *>>(map)
        // The anonymous TypeToken subclass keeps the full generic type of T, which the raw class
        // would lose.
        Json.fromJson(json, object : TypeToken<T>() {}.type)
    } else {
        null
    }
}

inline fun <I, reified O: Any>I.convert() : O {
    val json = Json.toJson(this)
    return Json.fromJson(json, object : TypeToken<O>() {}.type)
}

fun <T>T.toHashMap(): HashMap<String, Any> {
    val json = Json.toJson(this)
    // Untyped JSON numbers come back as Double, so an Int 3 reads back as 3.0.
    return Json.fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
}

inline fun <reified T> Map<String, Any>.toDataClass(): T {
    val json = Json.toJson(this)
    return Json.fromJson(json, object : TypeToken<T>() {}.type)
}
