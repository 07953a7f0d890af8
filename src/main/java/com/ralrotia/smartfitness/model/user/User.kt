/*
 * Holds the signed-in user's profile and keeps it in step with the server through the Retrofit
 * `Api` declared at the bottom. Callback methods pass a `Call` to `enqueue`, where the reply goes
 * through `ErrorHandler(...).parseError()`. A null error is treated as success: the body is
 * applied with `bind` or to local state, and then the `CompletionListener` gets null or the error
 * text. `loadStories` and `loadBodyFatUserInfo` use the suspend endpoints instead. The stories
 * list, the cached BMI and the body-fat flow are state shared between the loaders and the mutating
 * calls, and they are exposed through LiveData, a getter and a StateFlow.
 */
package com.ralrotia.smartfitness.model.user

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.createDate
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.model.bodyfat.UserPersonalInfo
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ResponseException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.user.ApiUserRequest
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatUserInfo
import com.ralrotia.smartfitness.network.response.user.ApiStories
import com.ralrotia.smartfitness.network.response.user.ApiStory
import com.ralrotia.smartfitness.network.response.user.ApiSubscriptionResult
import com.ralrotia.smartfitness.network.response.user.ApiUser
import com.ralrotia.smartfitness.utils.animation.RxBus
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

class User: ApiManager() {
    /**
     * `apiKey` is the exact-case string that `fromApi` compares against. `title` is the localized
     * label for display.
     */
    enum class Gender {
        Male, Female;

        val apiKey by lazy {
            when (this) {
                Male -> "Male"
                Female -> "Female"
            }
        }

        fun title(context: Context) = when (this) {
            Male -> context.resources.getString(R.string.male)
            Female -> context.resources.getString(R.string.female)
        }

        companion object {
            /**
             * Matching is done on the default-locale lowercase form, and only "male" gives `Male`.
             * Any other title, including an empty one, gives `Female`.
             */
            fun fromTitle(title: String) = when (title.lowercase(Locale.getDefault())) {
                "male" -> Male
                else -> Female
            }

            /**
             * Unlike `fromTitle`, this match is case-sensitive. For example, "FEMALE" matches no
             * `apiKey` and falls back to `Male`, just as null does.
             */
            fun fromApi(text: String?): Gender {
                if (text == null) {
                    return Male
                }
                return Gender.values().firstOrNull { it.apiKey == text } ?: Male
            }
        }
    }

    enum class FitnessLevel {
        Beginner, Intermediate, Expert;

        val apiKey by lazy {
            when (this) {
                Beginner -> "Beginner"
                Intermediate -> "Intermediate"
                Expert -> "Expert"
            }
        }

        fun title(context: Context) = when (this) {
            Beginner -> Helper.string(context, R.string.beginner)
            Intermediate -> Helper.string(context, R.string.intermediate)
            Expert -> Helper.string(context, R.string.expert)
        }

        companion object {
            /**
             * Case-insensitive, so "EXPERT" gives `Expert`. Anything unrecognised becomes
             * `Beginner`.
             */
            fun fromText(text: String): FitnessLevel {
                return when (text.lowercase(Locale.getDefault())) {
                    "intermediate" -> Intermediate
                    "expert" -> Expert
                    else -> Beginner
                }
            }

            /**
             * This is an exact-case match on `apiKey`, so "expert" gives `Beginner` here, while
             * `fromText` would return `Expert`.
             */
            fun fromApi(text: String?): FitnessLevel {
                if (text == null) {
                    return Beginner
                }
                return FitnessLevel.values().firstOrNull { it.apiKey == text } ?: Beginner
            }
        }
    }

    enum class Goal {
        Lose, Gain;

        val apiKey by lazy {
            when (this) {
                Lose -> "lose"
                Gain -> "gain"
            }
        }

        companion object {
            /**
             * Unlike the other enums, null or an unknown text gives null rather than a default, so
             * `goal` can stay unset after `bind`.
             */
            fun fromApi(text: String?): Goal? {
                if (text == null) {
                    return null
                }
                return Goal.values().firstOrNull { it.apiKey == text }
            }
        }
    }

    /**
     * This is assigned only by a successful `getBmi`. Until then, `bmiInfo` returns
     * `BmiInfo.default()`.
     */
    private var bmiInfoValue: BmiInfo? = null
    val bmiInfo: BmiInfo
        get() = bmiInfoValue ?: BmiInfo.default()

    var id: Int = 0
    var username: String = ""
    var email: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var imageUrl: String = ""
    /**
     * These initial values stay in place until `bind` runs. `email` is never assigned by `bind`.
     */
    var birthDay: Date        = Date()
    var gender                = Gender.Male
    var goal: Goal? = null
    var height                = 0.0
    var weight                = 0.0
    var fitnessLevel          = FitnessLevel.Beginner
    var usersInBlackLists: List<User>
        = listOf()
    var hasSubscription = false

    /**
     * Each `User` instance creates its own Retrofit proxy from the shared
     * `RetrofitProvider.retrofit`.
     */
    val api: Api =
        RetrofitProvider.retrofit.create(Api::class.java)

    private var stories: List<Story> = listOf()
    /**
     * `postValue` lets this be called from a background thread or coroutine. Callers pass lists
     * already sorted newest first.
     */
    internal fun setStories(value: List<Story>) {
        stories = value
        storiesLiveData.postValue(stories)
    }
    val storiesLiveData: MutableLiveData<List<Story>> by lazy {
        MutableLiveData()
    }

    /**
     * Overwrites every profile field except `email` with the server copy. Missing values get
     * defaults: height 170.0, weight 70.0, birthday from `createDate(1990, 0, 1)`, and
     * `Male`/`Beginner` through the enum fallbacks.
     */
    internal fun bind(apiUser: ApiUser) {
        id = apiUser.id
        username = apiUser.username ?: ""
        firstName = apiUser.firstName ?: ""
        lastName = apiUser.lastName ?: ""
        imageUrl = (apiUser.imageUrl ?: "")

        birthDay = apiUser.birthDay?.let {
            Date(it)
        } ?: createDate(1990, 0, 1)
        gender = Gender.fromApi(apiUser.gender)
        goal = Goal.fromApi(apiUser.goal)
        height = apiUser.height ?: 170.0
        weight = apiUser.weight ?: 70.0
        fitnessLevel = FitnessLevel.fromApi(apiUser.level)
        usersInBlackLists = apiUser.blackList()
        // `hasSubscription` changes only when the server sends the flag, so an absent flag keeps
        // the previous value.
        apiUser.hasSubscription?.let { hasSubscription = it }
    }

    fun fetch(completionListener: CompletionListener) {
        enqueue(api.fetch(), "User.Fetch") {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    // `!!` assumes that a reply with no parsed error always has a body.
                    bind(it.body()!!)
                    runCompletionHandler(completionListener, null)
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
            }
        }
    }

    fun save(
        birthDay: Date,
        weight: Double,
        height: Double,
        gender: Gender,
        fitnessLevel: FitnessLevel,
        completionListener: CompletionListener
    ) {
        // The request is built with 0 as its first argument. `buildUpdate()` turns it into the
        // `ApiUser` sent by PATCH.
        val request = ApiUserRequest(
            0,
            birthDay = birthDay,
            weight = weight,
            height = height,
            gender = gender,
            fitnessLevel = fitnessLevel
        )
        enqueue(
            api.update(request.buildUpdate()),
            "User.Save"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    // `getBmi` and `loadBodyFatUserInfo` are only started here, not awaited, and
                    // they run after the server has accepted the update. The listener can
                    // therefore fire before the new BMI or body-fat values arrive.
                    getBmi()
                    loadBodyFatUserInfo()
                    bind(it.body()!!)
                    runCompletionHandler(
                        completionListener,
                        null
                    )
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
            }
        }
    }

    fun saveGoal(
        goal: Goal,
        completionListener: CompletionListener
    ) {
        // Sends a fresh `ApiUser` with only `goal` assigned, then refreshes BMI but not body-fat
        // info.
        enqueue(
            api.update(ApiUser().apply {
                this.goal = goal.apiKey
            }),
            "User.Save"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    getBmi()
                    bind(it.body()!!)
                    runCompletionHandler(
                        completionListener,
                        null
                    )
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
            }
        }
    }

    /**
     * The image is scaled to 240×240 and written to an internal file, then sent as the multipart
     * part "file" named user.jpeg.
     */
    @Throws(IOException::class)
    fun uploadAvatar(
        uri: Uri,
        completionListener: CompletionListener
    ) {
        val bitmap = MediaHelper.resizeBitmap(
            MediaHelper.galleryBitmap(uri),
            240,
            240
        )

        val file = MediaHelper.storeBitmapInternal(
            bitmap
        )
        val body = file
            .asRequestBody(
                "multipart/form-data".toMediaType()
            )
        val part = MultipartBody.Part
            .createFormData(
                "file",
                "user.jpeg",
                body
            )

        enqueue(
            api.uploadAvatar(part),
            "User.UploadAvatar"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    // On success, the listener is handed to `fetch`, so it fires only after the
                    // profile, including the new `imageUrl`, has been reloaded.
                    fetch (completionListener)
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
                // The temporary file is deleted on both the response path and the failure path.
                file.delete()
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
                file.delete()
            }
        }
    }

    /**
     * Returns null on success, otherwise an error text.
     */
    suspend fun loadStories(): String? {
        // A non-empty list counts as already loaded, so no request is made. An empty server result
        // leaves the list empty, so the next call fetches again.
        if (stories.isNotEmpty()) {
            return null
        }

        try {
            val result = api.getStories()
            val error =
                ErrorHandler(result).parseError()

            if (error == null) {
                val apiStories = result.body()!!

                setStories (
                    apiStories.toStories()
                        .sortedByDescending { it.date }
                )
            }

            return error
        } catch (e: Exception) {
            // Any exception becomes its `localizedMessage`, which may itself be null and would
            // then look like success.
            return e.localizedMessage
        }
    }

    fun uploadStory(
        bitmap: Bitmap,
        completionListener: CompletionListener
    ) {
        // The target is about 700000 bytes of raw pixel data. Bitmaps under that target keep ratio
        // 1.0 and are resized to their own dimensions.
        val expectedPayloadSize = 700000.0
        val bitmapSize = bitmap.rowBytes * bitmap.height.toDouble()

        var ratio = 1.0
        if (bitmapSize > expectedPayloadSize) {
            // For example, a 1080×1920 bitmap with 4320 `rowBytes` is 8294400 bytes, so ratio ≈
            // 0.0844. That gives 91×162 after `roundToInt`. The same ratio scales both sides.
            ratio = expectedPayloadSize / bitmapSize
        }

        val bitmapResized = MediaHelper.resizeBitmap(
            bitmap,
            (bitmap.width * ratio).roundToInt(),
            (bitmap.height * ratio).roundToInt()
        )

        val file = MediaHelper.storeBitmapInternal(
            bitmapResized
        )
        logD(file.length())

        val body = file
            .asRequestBody(
                "image/*".toMediaType()
            )
        val part = MultipartBody.Part
            .createFormData(
                "file",
                "user.jpeg",
                body
            )

        enqueue(
            api.postStories(part),
            "User.UploadStory"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    val apiStory = it.body()!!
                    val story = apiStory.toStory()
                    // The server's returned story is appended locally and the list is re-sorted,
                    // instead of reloading all stories.
                    val updateStories =
                        stories.plus(story)
                            .sortedByDescending { it.date }
                    setStories(updateStories)
                    runCompletionHandler(
                        completionListener,
                        null
                    )
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
                file.delete()
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
                file.delete()
            }
        }
    }

    fun deleteStory(
        story: Story,
        completionListener: CompletionListener
    ) {
        enqueue(
            api.deleteProgressStory(story.id),
            "User.DeleteStory"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    // `minus` removes the first element equal to `story`. If no element is equal,
                    // the list is left as it was but is still re-sorted and posted.
                    val updateStories =
                        stories.minus(story)
                            .sortedByDescending { it.date }
                    setStories(updateStories)
                    runCompletionHandler(
                        completionListener,
                        null
                    )
                } else {
                    runCompletionHandler(
                        completionListener,
                        error
                    )
                }
            }

            setOnFailure {
                runCompletionHandler(
                    completionListener,
                    it?.localizedMessage
                )
            }
        }
    }

    /**
     * Fire-and-forget: there is no listener, and failures and parsed errors are ignored.
     */
    fun getBmi() {
        enqueue(
            api.getBmi(),
            "User.Bmi"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    // A null body stores null, so `bmiInfo` falls back to the default again.
                    bmiInfoValue = it.body()
                    // 1234 is pushed on `RxBus` from the main scope, so that subscribers are
                    // notified after `bmiInfoValue` has been set.
                    MainScope().launch { RxBus.push(1234) }
                }
            }

            setOnFailure {}
        }
    }

    /**
     * `completionListener` defaults to null, so a caller can subscribe without waiting for the
     * result.
     */
    fun subscribe(code: String, completionListener: CompletionListener? = null) {
        enqueue(
            api.subscribe(code),
            "User.Subscribe"
        ) {
            setOnResponse {
                val error =
                    ErrorHandler(it).parseError()

                if (error == null) {
                    val result = it.body()!!
                    // Only a successful response changes hasSubscription. Failures leave it
                    // untouched; the caller gets the error either way.
                    hasSubscription =
                        result.subscriptionEnable
                }
                runCompletionHandler(completionListener, error)
            }

            setOnFailure { runCompletionHandler(completionListener, it?.localizedMessage) }
        }
    }

    /**
     * Starts as an empty `UserPersonalInfo()`. Only `loadBodyFatUserInfo` emits new values.
     */
    private val _bodyFatUserInfo = MutableStateFlow(UserPersonalInfo())
    val bodyFatUserInfo: StateFlow<UserPersonalInfo> = _bodyFatUserInfo.asStateFlow()

    fun loadBodyFatUserInfo() {
        // `GlobalScope` ties the request to no lifecycle, so it keeps running even if the caller
        // is gone.
        GlobalScope.launch {
            try {
                val response = api.getBodyFatUserInfo()
                if (response.isSuccessful) {
                    // `requireNotNull` throws on an empty body. That exception and the
                    // `ResponseException` for a non-success reply both end in the catch below.
                    _bodyFatUserInfo.emit(
                        requireNotNull(response.body()).toBodyFatUserInfo()
                    )
                } else
                    throw ResponseException(response)
            } catch (e: Exception) {
                // Failures are ignored; the flow keeps its previous value.
            }
        }
    }

    /**
     * Methods returning `Call` are run through `enqueue`. Suspend methods return the raw
     * `Response` and are called from coroutines.
     */
    interface Api {
        /**
         * The default `brandUniqueId` is read from `App.instance` each time the default is used,
         * when `fetch()` is called without an argument.
         */
        @GET("users/me")
        fun fetch(
            @Query(
                "brandUniqueId"
            ) brandUniqueId: String =
                App.instance.brandUniqueId
        ): Call<ApiUser>

        @PATCH("users")
        fun update(
            @Body apiUser: ApiUser
        ): Call<ApiUser>

        @Multipart
        @POST("users/image")
        fun uploadAvatar(
            @Part avatar: MultipartBody.Part
        ): Call<Void>

        @GET("users/story")
        suspend fun getStories():
                Response<ApiStories>

        @Multipart
        @POST("users/story")
        fun postStories(
            @Part image: MultipartBody.Part
        ): Call<ApiStory>

        /**
         * `{id}` in the path is filled from `story.id`.
         */
        @DELETE("users/story/{id}")
        fun deleteProgressStory(
            @Path("id") id: Int
        ): Call<Void>

        @GET("users/bmi")
        fun getBmi(): Call<BmiInfo>

        @POST("users/subscribe")
        fun subscribe(
            @Query(
                "subscriptionCode"
            ) subscriptionCode: String
        ): Call<ApiSubscriptionResult>

        @GET("body-fat/users/measurements")
        suspend fun getBodyFatUserInfo():
                Response<ApiBodyFatUserInfo>
    }
}
