/*
 * Debug logging to Logcat, under a fixed tag or under the caller's class name.
 */
package com.ralrotia.smartfitness.extensions

import android.util.Log

private const val DEFAULT_LOG_TAG = "SmartFitness"

fun logD(message: Any?) {
    Log.d(DEFAULT_LOG_TAG, message.toString())
}

/**
 * Logs under the simple class name of [tag] (e.g. logD(this, ...)).
 */
fun logD(tag: Any, message: Any?) {
    // Anonymous classes have an empty simple name, hence the fallback tag.
    Log.d(tag.javaClass.simpleName.ifEmpty { DEFAULT_LOG_TAG }, message.toString())
}
