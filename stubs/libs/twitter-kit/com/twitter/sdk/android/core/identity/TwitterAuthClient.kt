// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity), written from this app's
// callers: Twitter Kit is not served here and there is no Twitter service to sign in with.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

/**
 * Signs a user in with Twitter. With no Twitter service to reach, every authorisation ends in a
 * failure, reported on the main thread through the callback.
 */
class TwitterAuthClient {

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        val message = if (Twitter.config == null) "Twitter is not initialized"
        else "Twitter sign-in is not available"
        // The kit instead opens the Twitter app or a web sign-in and reports the session through
        // success.
        Handler(Looper.getMainLooper()).post {
            callback.failure(TwitterException(message))
        }
    }

    /** No sign-in screen is ever opened, so no result belongs to this client. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
