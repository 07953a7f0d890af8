/*
 * Sealed result wrapper where Success carries data, Error carries a throwable plus optional data,
 * and Loading carries neither.
 */
package com.ralrotia.smartfitness.livedata

sealed class Resource<out T>(open val data: T?, open val error: Throwable?) {

    class Success<T>(override val data: T) : Resource<T>(data, null)
    class Error<T>(override val error: Throwable, data: T? = null) : Resource<T>(data, error)
    object Loading : Resource<Nothing>(null, null)
}
