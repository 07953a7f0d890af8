// Stand-in for Twitter Kit's Callback, Result, TwitterSession and TwitterException (com.twitter.sdk.android.core), written from this app's
// callers: Twitter Kit is not served here and there is no Twitter service to sign in with.
package com.twitter.sdk.android.core

/** Gets the outcome of a Twitter call. */
abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException?)
}

class Result<T>(val data: T)

class TwitterAuthToken(val token: String, val secret: String)

/**
 * Lacks the kit's userId and userName.
 */
class TwitterSession(val authToken: TwitterAuthToken)

class TwitterException(message: String) : RuntimeException(message)
