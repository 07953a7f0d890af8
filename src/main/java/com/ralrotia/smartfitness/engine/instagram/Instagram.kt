/*
 * Gathers what Instagram login and media loading need: the OAuth authorize and token addresses,
 * the form fields and Volley request that trade an authorization code for a token, and a Retrofit
 * interface for the user's media. The addresses are read from system properties on every access,
 * so a newly set property takes effect on the next read. The code goes into testUserRequestBody,
 * TestUserRequest sends that map as form fields, and TestUser.fromJson reads the reply. Its
 * access_token is what the Api calls take.
 */
package com.ralrotia.smartfitness.engine.instagram

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Instagram Basic Display: the OAuth addresses, the token exchange request and the Graph API for the
 * user's media. The addresses come from system properties (tests and the start command point them at
 * the stand-in), defaulting to Instagram's own.
 */
object Instagram {
    /**
     * Names of the system properties. When a property is unset, the Instagram defaults below
     * apply.
     */
    const val API_URL_PROPERTY = "smartfitness.instagram.api.url"
    const val GRAPH_URL_PROPERTY = "smartfitness.instagram.graph.url"

    private const val CLIENT_ID = "INSTAGRAM_APP_ID"
    private const val CLIENT_SECRET = "INSTAGRAM_APP_SECRET"

    // InstagramAuthAlert intercepts this address to read the code
    private const val REDIRECT_URI = "https://redirect.example/smart-fitness"

    /**
     * A getter rather than a stored value, so each use reads the current property. Paths are
     * appended to it directly, so the value must end with a slash.
     */
    private val apiUrl: String get() = System.getProperty(API_URL_PROPERTY, "https://api.instagram.com/")
    val graphUrl: String get() = System.getProperty(GRAPH_URL_PROPERTY, "https://graph.instagram.com/")

    /**
     * Asks for a code response with the profile and media scopes. The redirect_uri here matches
     * the one sent in the token exchange.
     */
    val authUrl: String
        get() = "${apiUrl}oauth/authorize?client_id=$CLIENT_ID&redirect_uri=$REDIRECT_URI" +
                "&scope=user_profile,user_media&response_type=code"

    val accessTokenUrl: String get() = "${apiUrl}oauth/access_token"

    /**
     * Form fields exchanging the authorization code (what InstagramAuthAlert hands on) for an access token.
     */
    fun testUserRequestBody(accessToken: String): Map<String, String> = mapOf(
        "client_id" to CLIENT_ID,
        "client_secret" to CLIENT_SECRET,
        "grant_type" to "authorization_code",
        "redirect_uri" to REDIRECT_URI,
        "code" to accessToken
    )

    /**
     * Volley builds the form body from getParams, and only requests that carry a body, such as
     * POST, send it.
     */
    class TestUserRequest(
        method: Int,
        url: String,
        private val body: Map<String, String>,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(method, url, listener, errorListener) {
        // Sent form-encoded, as the token endpoint expects
        override fun getParams(): MutableMap<String, String> = body.toMutableMap()
    }

    class TestUser(val access_token: String, val user_id: Long) {
        companion object {
            /**
             * access_token is required: getString throws JSONException when it is missing. user_id
             * becomes 0 when absent.
             */
            fun fromJson(json: JSONObject) = TestUser(json.getString("access_token"), json.optLong("user_id"))
        }
    }

    class MediaData(val id: String, val caption: String? = null)

    /**
     * Shape of the me/media reply: one entry in data per media item, with its id and optional
     * caption.
     */
    class MediaDataResponse(val data: MutableList<MediaData>)

    class Media(val id: String, val media_type: String? = null, val media_url: String)

    interface Api {
        /**
         * A relative path, resolved against the Retrofit base url. fields defaults to id and
         * caption.
         */
        @GET("me/media")
        fun getMediaData(
            @Query("fields") fields: String = "id,caption",
            @Query("access_token") accessToken: String
        ): Call<MediaDataResponse>

        @GET
        fun getMedia(
            @Url url: String,
            @Query("fields") fields: String = "id,media_type,media_url",
            @Query("access_token") accessToken: String
        ): Call<Media>
    }
}
