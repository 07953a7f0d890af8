/*
 * Two-case response wrapper in which success holds nullable data and error holds a throwable with
 * no data.
 */
package com.ralrotia.smartfitness.livedata

sealed class ResponseData<T>(val data: T?, val error: Throwable?) {
    class SuccessResponse<T>(data: T?) : ResponseData<T>(data, null)
    class ErrorResponse<T>(error: Throwable) : ResponseData<T>(null, error)
}
