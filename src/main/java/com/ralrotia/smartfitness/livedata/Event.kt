/*
 * Wraps a LiveData value with a handled flag, so only the first reader receives it.
 */
package com.ralrotia.smartfitness.livedata

/**
 * A value for a LiveData that is to be handled once (an error to show, a screen to open): after the
 * first read through getContentIfNotHandled, later reads give null.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * The content on the first call, null on every later one.
     */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) {
        null
    } else {
        // The flag is set before returning, so with two observers only the one called first gets
        // the content.
        hasBeenHandled = true
        content
    }

    /**
     * Property form of getContentIfNotHandled (same one-time read).
     */
    @get:JvmName("contentIfNotHandled")
    val contentIfNotHandled: T?
        get() = getContentIfNotHandled()
}
