/*
 * Owns the signed-in session: a Token whose value each request sends and a User object that is
 * replaced on every sign-in and sign-out. Every sign-in path (password, sign-up and the three
 * social providers) goes through signIn. signIn stores the issued token, replaces the user and
 * runs autoLogin, which fetches the user and starts the BMI and body-fat loads. logout clears the
 * token, the user and the data other managers cached. Each request is queued with a tag and
 * reports its result or error text through the given listener.
 */
package com.ralrotia.smartfitness.model.user

import com.ralrotia.smartfitness.engine.instagram.InstagramManager
import com.ralrotia.smartfitness.model.measurements.MeasurementManager
import com.ralrotia.smartfitness.model.nutrition.diary.NutritionDiaryManager
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.user.ApiUserRequest
import com.ralrotia.smartfitness.network.response.user.ApiUser
import com.ralrotia.smartfitness.network.response.user.ApiUsers
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Holds the signed-in user and the token every request sends (kept in preferences by Token, so the
 * next start logs in again), and signs in, up and out.
 */
object UserManager : ApiManager() {

    /**
     * Its Retrofit calls are queued through enqueue with one tag per request.
     */
    private interface Api {
        @POST("users/login")
        fun login(@Body credentials: Map<String, String>): Call<Token>

        @POST("users/sign-up")
        fun signUp(@Body credentials: Map<String, String>): Call<Token>

        /**
         * provider is "facebook", "google" or "twitter"; Twitter also sends its secretKey.
         */
        @POST("users/login/social")
        fun socialLogin(@Body credentials: Map<String, String>): Call<Token>

        @POST("users/password-recovery")
        fun sendRecoveryEmail(@Body apiUser: ApiUser): Call<Void>

        @GET("users")
        fun getUsers(@Query("search") search: String): Call<ApiUsers>

        @POST("users/device-token")
        fun uploadDeviceToken(@Body request: Map<String, String>): Call<Void>
    }

    private val api: Api by lazy { RetrofitProvider.retrofit.create(Api::class.java) }

    /**
     * A single Token for the whole object; signIn writes it and logout resets it.
     */
    private val token = Token()

    /**
     * Reassigned rather than reset, so after a sign-in or sign-out this field holds a new User.
     */
    private var user = User()

    // Two spellings are in use; the getter is renamed on the JVM so both can exist.
    @get:JvmName("currentUserProperty")
    val currentUser: User
        get() = user

    /**
     * Returns the same object as currentUser. Both read the field, so a reference kept by a caller
     * stops being current after the next sign-in or logout.
     */
    fun getCurrentUser(): User = user

    fun currentToken(): String = token.token()

    /**
     * Only checks that a token is stored, without asking the server.
     */
    fun isLoggedIn(): Boolean = token.token().isNotEmpty()

    /**
     * Fetches the user of the stored token, then the BMI and the body-fat personal info.
     */
    fun autoLogin(completionListener: CompletionListener) {
        // Fetch errors go to the listener unchanged. The BMI and body-fat loads are started
        // without a listener, so their outcome does not change the reported error.
        user.fetch(object : CompletionListener {
            override fun onCompleted(error: String?) {
                if (error == null) {
                    user.getBmi()
                    user.loadBodyFatUserInfo()
                }
                completionListener.onCompleted(error)
            }
        })
    }

    fun login(email: String, password: String, completionListener: CompletionListener) {
        // The email is trimmed; the password is sent as typed.
        signIn(api.login(mapOf("email" to email.trim(), "password" to password)), "UserManager.Login", completionListener)
    }

    fun signUp(username: String, email: String, password: String, completionListener: CompletionListener) {
        signIn(
            api.signUp(mapOf("username" to username.trim(), "email" to email.trim(), "password" to password)),
            "UserManager.SignUp",
            completionListener
        )
    }

    /**
     * Facebook and Google send an empty secretKey.
     */
    fun loginWithFacebook(accessToken: String, completionListener: CompletionListener) =
        socialLogin("facebook", accessToken, "", completionListener)

    fun loginWithGoogle(accessToken: String, completionListener: CompletionListener) =
        socialLogin("google", accessToken, "", completionListener)

    fun loginWithTwitter(accessToken: String, secretKey: String, completionListener: CompletionListener) =
        socialLogin("twitter", accessToken, secretKey, completionListener)

    private fun socialLogin(provider: String, accessToken: String, secretKey: String, completionListener: CompletionListener) {
        signIn(
            api.socialLogin(mapOf("provider" to provider, "accessToken" to accessToken, "secretKey" to secretKey)),
            "UserManager.SocialLogin",
            completionListener
        )
    }

    /**
     * Stores the token the server issued, then loads the user as on auto-login.
     */
    private fun signIn(call: Call<Token>, requestTag: String, completionListener: CompletionListener) {
        call.enqueue(requestTag) {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // The token is stored before the user is fetched, so autoLogin's fetch runs
                    // with the new token.
                    token.token = response.body()!!.token()
                    user = User()
                    autoLogin(completionListener)
                } else {
                    // On a server error, the stored token and the user stay as they were.
                    runCompletionHandler(completionListener, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, it.localizedMessage)
            }
        }
    }

    /**
     * Forgets the token and the user, and the data cached for them.
     */
    fun logout() {
        // Besides the token and the user, each manager holding per-user data is cleared so the
        // next user does not see it; measurements are emptied by posting null.
        token.reset()
        user = User()
        WeightTrackerManager.clear()
        ProgramManager.clear()
        NutritionDiaryManager.clear()
        MeasurementManager.measurements.postValue(null)
        InstagramManager.testUser = null
    }

    fun sendRecoveryEmail(email: String, completionListener: CompletionListener) {
        // Sends an ApiUserRequest built for recovery from the trimmed email; only success or the
        // error text comes back.
        api.sendRecoveryEmail(ApiUserRequest.buildRecoveryEmail(email.trim())).enqueue("UserManager.SendRecoveryEmail") {
            onResponse = { response ->
                runCompletionHandler(completionListener, ErrorHandler(response).parseError())
            }
            onFailure = {
                runCompletionHandler(completionListener, it.localizedMessage)
            }
        }
    }

    fun getUsersForSharing(searchText: String, completionListener: ResultCompletionListener<List<User>>) {
        api.getUsers(searchText).enqueue("UserManager.GetUsersForSharing") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // toOthers turns the reply into User objects; the listener gets either the
                    // list or the error.
                    runCompletionHandler(completionListener, response.body()!!.toOthers(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it.localizedMessage)
            }
        }
    }

    /**
     * Sends the push-notification token of this device for the signed-in user.
     */
    fun uploadDeviceToken(deviceToken: String, completionListener: CompletionListener? = null) {
        // The listener is optional, for callers that only fire the upload.
        api.uploadDeviceToken(mapOf("token" to deviceToken)).enqueue("UserManager.UploadDeviceToken") {
            onResponse = { response ->
                runCompletionHandler(completionListener, ErrorHandler(response).parseError())
            }
            onFailure = {
                runCompletionHandler(completionListener, it.localizedMessage)
            }
        }
    }
}
