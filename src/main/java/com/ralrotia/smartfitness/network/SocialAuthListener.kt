/*
 * Callbacks that report Facebook, Google and Twitter login results as tokens or an error string.
 */
package com.ralrotia.smartfitness.network

interface SocialAuthListener{
    fun didFacebookLogin(accessToken: String? = "", error: String? = null)
    fun didGoogleLogin(accessToken: String? = "", error: String? = null)
    fun didTwitterLogin(accessToken: String? = "", secretKey: String? = "", error: String? = null)
}
