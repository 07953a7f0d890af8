// Stand-in for Twitter Kit's Twitter, TwitterConfig and TwitterAuthConfig (com.twitter.sdk.android.core), written from this app's
// callers: Twitter Kit is not served here and there is no Twitter service to sign in with.
package com.twitter.sdk.android.core

import android.content.Context

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

class TwitterConfig private constructor(val twitterAuthConfig: TwitterAuthConfig?) {

    /** [context] is the app the kit runs in; nothing here needs it. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var authConfig: TwitterAuthConfig? = null

        fun twitterAuthConfig(authConfig: TwitterAuthConfig): Builder {
            this.authConfig = authConfig
            return this
        }

        fun build() = TwitterConfig(authConfig)
    }
}

/** Holds the configuration the kit was started with. */
object Twitter {

    internal var config: TwitterConfig? = null
        private set

    @JvmStatic
    fun initialize(config: TwitterConfig) {
        // Only records the config; the kit's initialize also creates the instance
        // Twitter.getInstance() returns.
        this.config = config
    }
}
